/*
 * Each callback names the window index and period of one load, with its LoadInfo and LoadData;
 * start, completion and cancel arrive as separate calls.
 */
package unnamed;

/** Receives the load events of a media source. */
public interface MediaEventListener {
    void onLoadStarted(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCompleted(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData);

    void onLoadCanceled(int windowIndex, Object periodId, LoadInfo loadInfo, LoadData loadData);
}

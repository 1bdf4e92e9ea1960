package unnamed;

/**
 * Receives the tracks and the seek map an extractor finds. seekMap and setSeekMap are one call
 * under two names: seekMap hands on to setSeekMap.
 */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void endTracks();

    default void seekMap(SeekTable seekTable) {
        setSeekMap(seekTable);
    }

    default void setSeekMap(SeekInfo seekMap) {
    }
}

/*
 * An immutable pair of a window index and a period id; periodId may be any object, including null.
 */
package unnamed;

/** Where media events go: a window index and a period id. */
public final class EventTarget {
    public final int windowIndex;
    public final Object periodId;

    public EventTarget(int windowIndex, Object periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}

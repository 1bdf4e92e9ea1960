/*
 * Captures a listener, an event target and a load's info and data so one load callback can be
 * posted and delivered later. The target's window index and period id are read when run executes,
 * not when the runnable is built.
 */
package unnamed;

/** Delivers one of three load callbacks, chosen by {@code kind}, to the listener. */
public final class TargetedRunnable implements Runnable {
    public final byte kind;
    public final EventTarget target;
    public final MediaEventListener listener;
    public final LoadInfo loadInfo;
    public final LoadData loadData;

    public TargetedRunnable(EventTarget target, MediaEventListener listener, LoadInfo loadInfo, LoadData loadData, byte kind) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.onLoadStarted(this.target.windowIndex, this.target.periodId, this.loadInfo, this.loadData);
                return;
            case 1:
                this.listener.onLoadCompleted(this.target.windowIndex, this.target.periodId, this.loadInfo, this.loadData);
                return;
            // Kind 2, and any value other than 0 or 1, delivers a cancellation.
            default:
                this.listener.onLoadCanceled(this.target.windowIndex, this.target.periodId, this.loadInfo, this.loadData);
                return;
        }
    }
}

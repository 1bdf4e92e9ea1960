/*
 * Runs the ScheduledTarget held in the holder's third slot; a different type there throws
 * ClassCastException. The kind byte is ignored.
 */
package unnamed;

/**
 * Runs the target of a looper-bound holder.
 */
public final class HolderRunnable implements Runnable {
    private final VariantHolder holder;

    public HolderRunnable(VariantHolder holder, byte kind) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((ScheduledTarget) holder.third).run();
    }
}

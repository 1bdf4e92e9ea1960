/*
 * Runnable that forwards run to its spec; the extra constructor arguments are accepted and
 * ignored.
 */
package unnamed;

/**
 * Runs a task spec; the extra value and the variant are not used by this variant.
 */
public class TaskAdapter implements Runnable {
    private final TaskSpec spec;

    public TaskAdapter(TaskSpec spec, Object extra, int variant) {
        this.spec = spec;
    }

    @Override
    public void run() {
        spec.run();
    }
}

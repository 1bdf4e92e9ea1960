/*
 * Task runner that runs a TaskAdapter, which in turn runs its spec.
 */
package unnamed;

public class WrappedTaskRunner implements TaskRunner {
    private final TaskAdapter adapter;

    public WrappedTaskRunner(TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.run();
    }
}

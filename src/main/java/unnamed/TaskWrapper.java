/*
 * Turns a task spec into a runner that can be executed.
 */
package unnamed;

public interface TaskWrapper {
    TaskRunner wrap(TaskSpec spec);
}

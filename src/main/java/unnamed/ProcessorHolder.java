/*
 * contextHolder is null until set, and the holder keeps no other state.
 */
package unnamed;

/** A processor bound to a context. */
public class ProcessorHolder {
    public ContextHolder contextHolder;
}

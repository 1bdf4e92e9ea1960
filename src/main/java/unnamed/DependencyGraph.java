/*
 * Two public flags, both false on creation, for callers to set and clear.
 */
package unnamed;

/**
 * Whether a container's graph must be built again, and whether its measures must be redone.
 */
public class DependencyGraph {
    public boolean dirty;
    public boolean measuresDirty;
}

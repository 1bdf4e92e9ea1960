/*
 * Widget that owns its children and a dependency graph; invalidateMeasures marks the graph's
 * measures dirty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget holding others, with the graph its solver builds.
 */
public class WidgetContainer extends Widget {
    public final List<Widget> children = new ArrayList<>();
    public final DependencyGraph graph = new DependencyGraph();
    public int optimizationLevel;

    public void invalidateMeasures() {
        graph.measuresDirty = true;
    }
}

/*
 * Holds a focus node's mutable state. The properties object is created once and filled in place by
 * propertiesModifier, which may be null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A focus node: its layout node, its properties, the block that fills them, and whether it is deactivated. */
public final class FocusNode {
    public LayoutNodeWrapper layoutNodeWrapper;
    public final FocusProperties properties = new FocusProperties();
    public Function1<FocusProperties, Unit> propertiesModifier;
    public boolean deactivated;
}

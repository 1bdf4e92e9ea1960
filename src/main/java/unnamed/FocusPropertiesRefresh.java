/*
 * Re-runs the node's properties block on its existing properties object and returns Unit. With no
 * block set, nothing changes. Fields the block does not write keep their earlier values, since
 * nothing is reset first.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Recomputes a focus node's properties through its properties block. */
public final class FocusPropertiesRefresh implements Function0<Unit> {
    public final FocusNode node;
    public final byte kind;

    public FocusPropertiesRefresh(FocusNode node, byte kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (node.propertiesModifier != null) {
            node.propertiesModifier.invoke(node.properties);
        }
        return Unit.INSTANCE;
    }
}

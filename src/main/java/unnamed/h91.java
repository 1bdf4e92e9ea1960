package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Recomputes a focus node's properties through its properties block. */
public final class h91 implements Function0<Unit> {
    public final f91 node;
    public final byte kind;

    public h91(f91 node, byte kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (node.propertiesModifier != null) {
            node.propertiesModifier.invoke(node.j);
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A focus node: its layout node, its properties, the block that fills them, and whether it is deactivated. */
public final class f91 {
    public ny1 l;
    public final j91 j = new j91();
    public Function1<j91, Unit> propertiesModifier;
    public boolean deactivated;
}

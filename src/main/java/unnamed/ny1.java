package unnamed;

/** Wraps the layout node that a focus node sits on. */
public final class ny1 {
    public final ComposeLayoutNode f;

    public ny1(ComposeLayoutNode f) {
        this.f = f;
    }
}

package unnamed;

/** A local value provided to nodes, made by its default factory. */
public final class gq5 {
    public final gb0 defaultFactory;

    public gq5(gb0 defaultFactory) {
        this.defaultFactory = defaultFactory;
    }
}

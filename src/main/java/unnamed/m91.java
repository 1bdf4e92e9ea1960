package unnamed;

/** A focus requester; {@code b} is the default one. */
public final class m91 {
    public static final m91 b = new m91();
}

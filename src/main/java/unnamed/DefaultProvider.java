package unnamed;

public final class DefaultProvider implements j93 {
    /**
     * Single shared instance; the class declares no members of its own.
     */
    public static final DefaultProvider instance = new DefaultProvider();
}

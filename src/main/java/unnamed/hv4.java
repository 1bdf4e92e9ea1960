package unnamed;

public abstract class hv4 {
    public static void h(String message) {
        throw new IllegalStateException(message);
    }
}

package unnamed;

public final class Checks {
    public static <T> T checkNotNull(T reference, String message) {
        at1.y(reference, message);
        return reference;
    }
}

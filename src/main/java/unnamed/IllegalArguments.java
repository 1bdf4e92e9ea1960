package unnamed;

public final class IllegalArguments {
    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}

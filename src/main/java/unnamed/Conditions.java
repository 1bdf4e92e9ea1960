package unnamed;

public final class Conditions {
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            IllegalArguments.raise(message);
        }
    }
}

package unnamed;

public final class Conditions {
    public static void checkArgument(boolean expression, String message) {
        at1.v(expression, message);
    }
}

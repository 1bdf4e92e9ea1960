package unnamed;

public final class CharFailures {
    /**
     * raise('x', "Bad: ") passes "Bad: x" on to IllegalArguments.raise.
     */
    public static void raise(char c, String prefix) {
        IllegalArguments.raise(prefix + c);
    }
}

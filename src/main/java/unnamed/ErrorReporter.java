/*
 * report never returns normally; it always throws IllegalArgumentException with the message.
 */
package unnamed;

public abstract class ErrorReporter {
    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}

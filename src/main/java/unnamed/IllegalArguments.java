/*
 * raise never returns; it throws IllegalArgumentException through ErrorReporter.report.
 */
package unnamed;

public final class IllegalArguments {
    public static void raise(String message) {
        ErrorReporter.report(message);
    }
}

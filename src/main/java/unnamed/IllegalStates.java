/*
 * raise never returns; it always throws IllegalStateException with the message.
 */
package unnamed;

public final class IllegalStates {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}

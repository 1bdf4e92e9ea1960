/*
 * Holds the key it was created for, fixed for its lifetime.
 */
package unnamed;

/** An entry created for a key. */
public class RequestEntry {
    public final RequestKey key;

    public RequestEntry(RequestKey key) {
        this.key = key;
    }
}

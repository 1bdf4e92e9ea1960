/*
 * After construction, filter is null and remaining is 0 until a caller sets them.
 */
package unnamed;

/**
 * The filter of a running field lookup and how many matches it still skips.
 */
public class LookupState {
    public Object filter;
    public int remaining;

    public LookupState(byte kind, boolean marker) {
    }
}

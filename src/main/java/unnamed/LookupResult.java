/*
 * Has no members; NoopLookup.instance is the shared result that finds nothing.
 */
package unnamed;

public interface LookupResult {
}

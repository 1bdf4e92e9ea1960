/*
 * Returns a LookupResult for a scope string; NoopLookup is one such result.
 */
package unnamed;

public interface LookupProvider {
    LookupResult lookup(String scope);
}

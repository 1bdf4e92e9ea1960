/*
 * One shared instance; it has no members, so it finds nothing for any scope.
 */
package unnamed;

/**
 * The lookup result that finds nothing.
 */
public final class NoopLookup implements LookupResult {
    public static final NoopLookup instance = new NoopLookup();
}

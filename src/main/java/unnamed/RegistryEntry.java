/*
 * Adds nothing to RequestEntry; ManagerRegistry creates these.
 */
package unnamed;

/** A RequestEntry under the registry's name. */
public class RegistryEntry extends RequestEntry {
    public RegistryEntry(RequestKey key) {
        super(key);
    }
}

/*
 * Overrides createEntry, so every entry this manager creates is a RegistryEntry for the given key.
 */
package unnamed;

/** A RequestManager under the registry's name; its entries are RegistryEntry. */
public class ManagerRegistry extends RequestManager {
    @Override
    public RegistryEntry createEntry(RequestKey key) {
        return new RegistryEntry(key);
    }
}

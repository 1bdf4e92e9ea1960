/*
 * The no-argument constructor leaves all three fields null; the other takes key first, then owner,
 * then value.
 */
package unnamed;

/** A key with its owner and the value registered under it. */
public final class KeyedEntry {
    public Object owner;
    public String key;
    public Object value;

    public KeyedEntry() {
    }

    public KeyedEntry(String key, Object owner, Object value) {
        this.key = key;
        this.owner = owner;
        this.value = value;
    }
}

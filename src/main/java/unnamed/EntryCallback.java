/*
 * An immutable bundle of an entry, its stats snapshot and a kind byte, fixed at construction.
 */
package unnamed;

/** An event about an entry, with the counters it reports and its kind. */
public final class EntryCallback {
    public final RequestEntry entry;
    public final StatsSnapshot stats;
    public final byte kind;

    public EntryCallback(RequestEntry entry, StatsSnapshot stats, byte kind) {
        this.entry = entry;
        this.stats = stats;
        this.kind = kind;
    }
}

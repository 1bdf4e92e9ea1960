/*
 * Holds only a duration in microseconds; it stores no seek points.
 */
package unnamed;

/**
 * A seek table that cannot seek, with a fixed duration.
 */
public class FixedSeekTable implements SeekTable {
    public final long durationUs;

    public FixedSeekTable(long durationUs) {
        this.durationUs = durationUs;
    }
}

/*
 * Holds a fixed first-sample timestamp, plus last-timestamp and offset fields that start unknown
 * and can be changed.
 */
package unnamed;

/**
 * Shifts a stream's timestamps by an offset. Each time is -9223372036854775807 while unknown.
 */
public class TimeOffsetTracker {
    public long lastTimestampUs = -9223372036854775807L;
    public long offsetUs = -9223372036854775807L;
    private final long firstSampleTimestampUs;

    public TimeOffsetTracker(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /**
     * Synchronized read of a final field whose value never changes after construction.
     */
    public synchronized long firstTimestampUs() {
        return firstSampleTimestampUs;
    }
}

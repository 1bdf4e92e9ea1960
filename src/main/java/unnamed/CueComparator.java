/*
 * Sorts cues in ascending order of start time; the kind byte is ignored.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders timed cues by start time.
 */
public final class CueComparator implements Comparator<TimedCue> {
    public CueComparator(byte kind) {
    }

    @Override
    public int compare(TimedCue first, TimedCue second) {
        // Long.compare avoids the overflow that subtracting two longs could hit.
        return Long.compare(first.startTimeUs, second.startTimeUs);
    }
}

/*
 * Pairs a cue with its display window, fixed at construction; a cue from 1000 to 2000 shows at
 * 1000 but not at 2000.
 */
package unnamed;

/**
 * A cue shown from its start time up to, not including, its end time.
 */
public class TimedCue {
    public final long startTimeUs;
    public final long endTimeUs;
    public final CueInfo cue;

    public TimedCue(CueInfo cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}

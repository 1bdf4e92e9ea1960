/*
 * Lets callers get the cues at a time and step through event times by index.
 */
package unnamed;

import java.util.List;

/**
 * Timed cues: those shown at a time, and the times at which that set changes.
 */
public interface CueSource {
    List<?> getCues(long timeUs);

    long getEventTime(int index);

    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);
}

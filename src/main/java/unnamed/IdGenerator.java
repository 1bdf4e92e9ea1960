/*
 * Produces the ids first, first + increment, first + 2 * increment and so on. nextId must run
 * before trackId is read, and checkInitialized throws if it has not.
 */
package unnamed;

/**
 * Hands out track ids from a first id in fixed steps.
 */
public class IdGenerator {
    private static final int UNSET = Integer.MIN_VALUE;

    public int trackId = UNSET;
    private final int firstTrackId;
    private final int increment;

    public IdGenerator(int firstTrackId, int increment) {
        this.firstTrackId = firstTrackId;
        this.increment = increment;
    }

    public void nextId() {
        // With first 2 and increment 10, successive calls give 2, 12 and 22. A result equal to
        // Integer.MIN_VALUE would read as unset.
        trackId = trackId == UNSET ? firstTrackId : trackId + increment;
    }

    public void checkInitialized() {
        if (trackId == UNSET) {
            throw new IllegalStateException("nextId() must be called before the id is read.");
        }
    }
}

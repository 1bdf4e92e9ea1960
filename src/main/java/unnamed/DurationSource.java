/*
 * Reports a duration in microseconds.
 */
package unnamed;

public interface DurationSource {
    long getDurationUs();
}

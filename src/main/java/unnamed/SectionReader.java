/*
 * initExtractor supplies the timing tracker, track factory and id generator; writeSample feeds
 * each section's bytes.
 */
package unnamed;

/**
 * Reads the sections of one stream into a track it opens.
 */
public interface SectionReader {
    void initExtractor(TimeOffsetTracker tracker, TrackFactory trackFactory, IdGenerator idGenerator);

    void writeSample(ByteReader data);
}

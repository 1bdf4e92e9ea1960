/*
 * Lets section readers ask for tracks through openTrack; the cast requires track to return a
 * SampleSink.
 */
package unnamed;

/**
 * An ExtractorSink seen by a section reader: openTrack is its track under another name.
 */
public interface TrackFactory extends ExtractorSink {
    default SampleSink openTrack(int id, int type) {
        return (SampleSink) track(id, type);
    }
}

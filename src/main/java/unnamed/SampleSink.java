package unnamed;

/**
 * The TrackSink under the name a TrackFactory opens.
 */
public interface SampleSink extends TrackSink {
}

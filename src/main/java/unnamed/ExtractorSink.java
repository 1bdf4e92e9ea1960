/*
 * Implementers must supply tracks and end them; reporting a seek map is optional and ignored by
 * default.
 */
package unnamed;

/**
 * Receives the tracks and the seek map an extractor finds.
 */
public interface ExtractorSink {
    TrackSink track(int id, int type);

    void endTracks();

    default void setSeekMap(SeekInfo seekMap) {
    }
}

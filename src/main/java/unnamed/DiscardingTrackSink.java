/*
 * Accepts every call and stores nothing.
 */
package unnamed;

/**
 * A track that takes every format and sample and keeps none.
 */
public class DiscardingTrackSink implements SampleSink {
    @Override
    public void format(TrackFormat format) {
    }

    @Override
    public void sampleData(int size, ByteReader data) {
        // The bytes are still skipped so the reader moves past this sample.
        data.skipBytes(size);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object crypto) {
    }
}

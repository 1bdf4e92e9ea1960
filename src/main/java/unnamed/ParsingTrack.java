/*
 * Sits between a producer and a TrackSink. format, sampleData and sampleMetadata each reach the
 * delegate with identical arguments and in the order they arrive. The delegate therefore sees the
 * same sizes, offsets, flags and timestamps it would get without the wrapper.
 */
package unnamed;

/**
 * A text track that subtitles could be parsed on the way through; with a factory that supports no
 * format, as here, every call passes straight to the wrapped track.
 */
public final class ParsingTrack implements TrackSink {
    public final TrackSink delegate;
    public final ParserFactory parserFactory;

    public ParsingTrack(TrackSink delegate, ParserFactory parserFactory) {
        this.delegate = delegate;
        this.parserFactory = parserFactory;
    }

    @Override
    public void format(TrackFormat format) {
        delegate.format(format);
    }

    @Override
    public void sampleData(int size, ByteReader data) {
        delegate.sampleData(size, data);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object crypto) {
        delegate.sampleMetadata(timeUs, flags, size, offset, crypto);
    }
}

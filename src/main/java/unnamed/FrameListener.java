/*
 * A callback given the codec adapter, the presentation time in microseconds and a nanosecond time.
 */
package unnamed;

/**
 * Told when a codec has rendered an output frame.
 */
public interface FrameListener {
    void onFrameRendered(CodecAdapter codec, long presentationTimeUs, long nanoTime);
}

/*
 * Bridges the platform frame-rendered callback to a FrameListener. It replaces the MediaCodec
 * argument with the stored adapter and passes both times through unchanged.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * Hands each rendered frame of the codec on to the listener, with the adapter as its source.
 */
public final class FrameRenderedRelay implements MediaCodec.OnFrameRenderedListener {
    private final CodecAdapter adapter;
    private final FrameListener listener;

    public FrameRenderedRelay(CodecAdapter adapter, FrameListener listener, byte kind) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        // A null listener is allowed; frames are then dropped silently.
        if (listener != null) {
            listener.onFrameRendered(adapter, presentationTimeUs, nanoTime);
        }
    }
}

/*
 * Creates a platform decoder for a track format's MIME type and wraps it in an async adapter for
 * the track type. It then configures and starts the codec.
 */
package unnamed;

import android.media.MediaCodec;

import java.io.IOException;

/**
 * Makes an asynchronous adapter for one track type: a started decoder for the format's MIME type.
 */
public class TrackAdapterFactory implements CodecAdapterFactory {
    public final int trackType;

    public TrackAdapterFactory(int variant, int trackType) {
        this.trackType = trackType;
    }

    @Override
    public CodecAdapter createAdapter(CodecConfig config) throws IOException {
        // createDecoderByType can throw IOException if the codec cannot be made.
        MediaCodec codec = MediaCodec.createDecoderByType(config.format.mimeType);
        AsyncCodecAdapter adapter = new AsyncCodecAdapter(codec, trackType);
        // No surface, crypto or encoder flag is given, so the decoder outputs to buffers.
        codec.configure(config.mediaFormat, null, null, 0);
        codec.start();
        return adapter;
    }
}

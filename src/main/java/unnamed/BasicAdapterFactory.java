/*
 * createAdapter returns a decoder that is already configured and started, so it is ready for
 * buffers; variant is ignored.
 */
package unnamed;

import android.media.MediaCodec;

import java.io.IOException;

/**
 * Makes a synchronous adapter: a started decoder for the format's MIME type.
 */
public class BasicAdapterFactory implements CodecAdapterFactory {
    public BasicAdapterFactory(int variant) {
    }

    @Override
    public CodecAdapter createAdapter(CodecConfig config) throws IOException {
        MediaCodec codec = MediaCodec.createDecoderByType(config.format.mimeType);
        // No surface, no crypto, flags 0 (decoder); createDecoderByType above throws IOException
        // when no decoder exists for the type.
        codec.configure(config.mediaFormat, null, null, 0);
        codec.start();
        return new VariantHolder(codec);
    }
}

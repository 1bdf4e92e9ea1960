package unnamed;

import java.io.IOException;

/**
 * Makes the adapter for one track type.
 */
public class TrackAdapterFactory implements CodecAdapterFactory {
    public final int trackType;

    public TrackAdapterFactory(int variant, int trackType) {
        this.trackType = trackType;
    }

    @Override
    public CodecAdapter createAdapter(CodecConfig config) throws IOException {
        return new BasicAdapterFactory(26).createAdapter(config);
    }
}

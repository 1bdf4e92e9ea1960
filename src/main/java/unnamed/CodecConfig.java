/*
 * An immutable pair for createAdapter: BasicAdapterFactory picks the decoder from format's MIME
 * type and configures it with mediaFormat.
 */
package unnamed;

import android.media.MediaFormat;

/**
 * What a codec adapter is made for: the track's format and the platform format to configure.
 */
public class CodecConfig {
    public final TrackFormat format;
    public final MediaFormat mediaFormat;

    public CodecConfig(TrackFormat format, MediaFormat mediaFormat) {
        this.format = format;
        this.mediaFormat = mediaFormat;
    }
}

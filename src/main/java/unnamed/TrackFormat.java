/*
 * Immutable track format copied from a builder. buildUpon returns a fresh builder holding the same
 * values, so a changed format can be derived without touching this one.
 */
package unnamed;

/**
 * The format of one track, fixed when built.
 */
public class TrackFormat {
    public final String id;
    public final String mimeType;
    public final long offsetUs;

    public TrackFormat(FormatBuilder builder) {
        this.id = builder.id;
        this.mimeType = builder.mimeType;
        this.offsetUs = builder.offsetUs;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.id = id;
        builder.mimeType = mimeType;
        builder.offsetUs = offsetUs;
        return builder;
    }
}

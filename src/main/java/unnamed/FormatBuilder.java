/*
 * offsetUs starts at Long.MAX_VALUE; id and mimeType start null.
 */
package unnamed;

/**
 * Mutable fields of a TrackFormat.
 */
public class FormatBuilder {
    public String id;
    public String mimeType;
    public long offsetUs = Long.MAX_VALUE;
}

/*
 * Holds the fields of a media format as public mutable fields that callers read and write
 * directly. The two constructors choose between marked-unset defaults and plain Java defaults.
 */
package unnamed;

import java.util.List;

/**
 * Mutable set of media format fields; most numeric fields start at -1 for "not set".
 */
public final class MediaFormatBuilder {

    /**
     * Neither constructor assigns the delay, padding, flag and rotation fields, so they start at 0
     * either way.
     */
    public int encoderDelay;
    public int encoderPadding;
    public String id;
    public String label;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public String codecs;
    public FormatMetadata metadata;
    public String containerMimeType;
    public String sampleMimeType;
    public List initData;
    public ColorInfoData colorInfo;
    public int rotationDegrees;
    public byte[] projectionData;
    public CryptoSettings cryptoInfo;
    public FixedList drmInitData;
    public int averageBitrate;
    public int peakBitrate;
    public int maxInputSize;
    public int maxSubLayers;
    public long subsampleOffsetUs;
    public int width;
    public int height;
    public float frameRate;
    public float pixelAspectRatio;
    public int stereoMode;
    public int channelCount;
    public int sampleRate;
    public int pcmEncoding;
    public int accessibilityChannel;
    public int tileCountHorizontal;
    public int tileCountVertical;
    public int preferredLevel;
    public int decoderPriority;

    /**
     * The int-argument constructor skips all of these assignments, so there width is 0 rather than
     * -1 and drmInitData is null rather than an empty list.
     */
    public MediaFormatBuilder() {
        // Starts as the shared empty list, so a builder made by this constructor never holds null
        // here.
        drmInitData = ArrayFixedList.EMPTY;
        averageBitrate = -1;
        peakBitrate = -1;
        maxInputSize = -1;
        maxSubLayers = -1;
        // Long.MAX_VALUE, not -1, is this field's unset value; pixelAspectRatio starts at 1.0 and
        // decoderPriority at 0.
        subsampleOffsetUs = Long.MAX_VALUE;
        width = -1;
        height = -1;
        frameRate = -1.0F;
        pixelAspectRatio = 1.0F;
        stereoMode = -1;
        channelCount = -1;
        sampleRate = -1;
        pcmEncoding = -1;
        accessibilityChannel = -1;
        tileCountHorizontal = -1;
        tileCountVertical = -1;
        preferredLevel = -1;
        decoderPriority = 0;
    }

    // Leaves every field at its Java default.
    public MediaFormatBuilder(int i) {}
}

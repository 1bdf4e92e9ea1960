/*
 * An immutable value; NOT_SET is one shared instance, so callers can compare against it or test
 * any field for -1.
 */
package unnamed;

/**
 * Sample rate, channel count and encoding of audio; -1 each when not set.
 */
public final class AudioFormatSpec {
    public static final AudioFormatSpec NOT_SET = new AudioFormatSpec(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public AudioFormatSpec(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
}

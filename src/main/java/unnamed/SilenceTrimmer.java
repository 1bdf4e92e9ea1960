/*
 * Audio stage that exposes its head and tail byte buffers as public fields.
 */
package unnamed;

/**
 * Trims silence; holds the audio kept back at the head and tail of a silence.
 */
public class SilenceTrimmer implements AudioStage {
    public byte[] headBuffer;
    public byte[] tailBuffer;
}

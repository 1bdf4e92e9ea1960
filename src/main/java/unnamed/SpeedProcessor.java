/*
 * Audio stage holding the speed and pitch settings, the pending and active input and output
 * formats, the byte, short and output buffers, and a pending sample rate.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Changes the speed and pitch of audio; holds its formats and buffers.
 */
public class SpeedProcessor implements AudioStage {
    public float speed;
    public float pitch;
    public AudioFormatSpec pendingInputFormat;
    public AudioFormatSpec pendingOutputFormat;
    public AudioFormatSpec inputFormat;
    public AudioFormatSpec outputFormat;
    public ByteBuffer buffer;
    public ShortBuffer shortBuffer;
    public ByteBuffer outputBuffer;
    public int pendingSampleRate;
}

/*
 * The buffer-index interface over a MediaCodec that both AsyncCodecAdapter and the adapter
 * BasicAdapterFactory builds implement, so callers need not know whether the codec runs
 * synchronously or asynchronously.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * A MediaCodec behind buffer indexes; the offset of a queued input buffer is always 0.
 */
public interface CodecAdapter {
    void setParameters(Bundle params);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    MediaFormat getOutputFormat();

    void queueSecureInputBuffer(int index, CryptoData info, long presentationTimeUs, int flags);

    ByteBuffer getInputBuffer(int index);

    void flush();

    void setOutputSurface(Surface surface);

    void releaseOutputBufferAt(int index, long renderTimeStampNs);

    int dequeueInputBufferIndex();

    /**
     * With AsyncCodecAdapter, -1 means nothing is waiting and -2 a format change, read through
     * getOutputFormat; info is filled only for real buffer indexes.
     */
    int dequeueOutputBufferIndex(MediaCodec.BufferInfo info);

    void releaseOutputBufferRender(int index, boolean render);

    ByteBuffer getOutputBuffer(int index);

    void release();

    void setFrameRenderedListener(FrameListener listener, Handler handler);

    void setVideoScalingMode(int scalingMode);
}

/*
 * Adapts a MediaCodec running in asynchronous mode to the pull-style CodecAdapter calls. The
 * codec's callbacks arrive on a HandlerThread of their own and append to queues under this
 * object's lock; dequeue calls from the caller's thread take from the same queues under the same
 * lock, and a pending codec error is rethrown on the next dequeue. Buffer access, queueing,
 * release and surface calls pass straight to the codec. The constructor must run before configure,
 * flush clears the queues, and release stops the callback thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * A MediaCodec in asynchronous mode. Its callbacks run on a thread of their own and queue the
 * buffers as they become available; dequeueing takes them from those queues, -1 when none is.
 */
public class AsyncCodecAdapter extends MediaCodec.Callback implements CodecAdapter {
    private final MediaCodec codec;
    private final HandlerThread callbackThread;
    private final ArrayDeque<Integer> inputIndexes = new ArrayDeque<>();
    // Output buffer indexes, with -2 where the output format changed.
    private final ArrayDeque<Integer> outputIndexes = new ArrayDeque<>();
    /**
     * One entry per real output index, in the same order, so a non -2 index always pairs with the
     * next info.
     */
    private final ArrayDeque<MediaCodec.BufferInfo> outputInfos = new ArrayDeque<>();
    /**
     * One format per -2 marker, consumed when that marker is dequeued.
     */
    private final ArrayDeque<MediaFormat> formats = new ArrayDeque<>();
    private MediaFormat outputFormat;
    private MediaCodec.CodecException error;

    /** Must be made before the codec is configured. */
    public AsyncCodecAdapter(MediaCodec codec, int trackType) {
        this.codec = codec;
        callbackThread = new HandlerThread("MediaCodecAsyncAdapter:" + PlatformUtil.trackTypeName(trackType));
        callbackThread.start();
        // The Handler binds every on* callback to callbackThread; they and the dequeue methods are
        // all synchronized on this object, which guards the shared queues.
        codec.setCallback(this, new Handler(callbackThread.getLooper()));
    }

    @Override
    public synchronized void onInputBufferAvailable(MediaCodec codec, int index) {
        inputIndexes.add(index);
    }

    @Override
    public synchronized void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        outputIndexes.add(index);
        outputInfos.add(info);
    }

    @Override
    public synchronized void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // Only the latest error is kept; it overwrites one not yet thrown.
        error = e;
    }

    @Override
    public synchronized void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        outputIndexes.add(-2);
        formats.add(format);
    }

    /**
     * Cleared before throwing, so each error is thrown once and the next dequeue proceeds
     * normally.
     */
    private void throwPendingError() {
        if (error != null) {
            MediaCodec.CodecException e = error;
            error = null;
            throw e;
        }
    }

    @Override
    public synchronized int dequeueInputBufferIndex() {
        throwPendingError();
        // -1 matches MediaCodec.INFO_TRY_AGAIN_LATER.
        return inputIndexes.isEmpty() ? -1 : inputIndexes.poll();
    }

    @Override
    public synchronized int dequeueOutputBufferIndex(MediaCodec.BufferInfo info) {
        throwPendingError();
        if (outputIndexes.isEmpty()) {
            return -1;
        }
        int index = outputIndexes.poll();
        // With outputIndexes [-2, 3], the first call returns -2
        // (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) and makes the queued format current without
        // touching info; the second returns 3 and copies buffer 3's offset, size, time and flags
        // into info.
        if (index == -2) {
            outputFormat = formats.poll();
        } else {
            MediaCodec.BufferInfo next = outputInfos.poll();
            info.set(next.offset, next.size, next.presentationTimeUs, next.flags);
        }
        return index;
    }

    @Override
    public synchronized MediaFormat getOutputFormat() {
        // Null until a -2 marker has been dequeued; callbacks alone never change it.
        return outputFormat;
    }

    /** Buffers queued before the flush are dropped; in asynchronous mode the codec is started again. */
    @Override
    public void flush() {
        // Cleared under the same lock the callbacks take; outputFormat is kept across the flush.
        synchronized (this) {
            inputIndexes.clear();
            outputIndexes.clear();
            outputInfos.clear();
            formats.clear();
        }
        codec.flush();
        codec.start();
    }

    @Override
    public void setParameters(Bundle params) {
        codec.setParameters(params);
    }

    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void queueSecureInputBuffer(int index, CryptoData info, long presentationTimeUs, int flags) {
        codec.queueSecureInputBuffer(index, 0, info.platformInfo, presentationTimeUs, flags);
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return codec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        codec.setOutputSurface(surface);
    }

    @Override
    public void releaseOutputBufferAt(int index, long renderTimeStampNs) {
        codec.releaseOutputBuffer(index, renderTimeStampNs);
    }

    @Override
    public void releaseOutputBufferRender(int index, boolean render) {
        codec.releaseOutputBuffer(index, render);
    }

    @Override
    public void release() {
        // The thread is quit in finally, so it stops even when codec.release() throws.
        try {
            codec.release();
        } finally {
            callbackThread.quit();
        }
    }

    @Override
    public void setFrameRenderedListener(FrameListener listener, Handler handler) {
        // The listener is given this adapter, not the MediaCodec, along with the codec's time
        // values.
        codec.setOnFrameRenderedListener((c, presentationTimeUs, nanoTime) -> listener.onFrameRendered(this, presentationTimeUs, nanoTime), handler);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        codec.setVideoScalingMode(scalingMode);
    }
}

/*
 * Feeds the contents of one ByteBuffer to a Cronet upload in pieces sized by the buffers Cronet
 * passes to read, and restarts from the beginning on rewind.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class ByteBufferUploadProvider extends UploadDataProvider {
    public final ByteBuffer data;

    public ByteBufferUploadProvider(ByteBuffer byteBuffer) {
        this.data = byteBuffer;
    }

    @Override // org.chromium.net.UploadDataProvider
    public final long getLength() {
        // The length runs from index 0 to the limit, which matches rewind restarting at position 0
        // rather than at the position the buffer had when it was passed in.
        return this.data.limit();
    }

    @Override // org.chromium.net.UploadDataProvider
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) {
        if (!byteBuffer.hasRemaining()) {
            // An empty target buffer goes to IllegalStates.raise and the sink is not notified.
            IllegalStates.raise("Cronet passed a buffer with no bytes remaining");
        } else {
            ByteBuffer source = this.data;
            // For example, with data at position 40, a limit of 100 and 25 bytes free in the
            // target, the limit is set to 65, 25 bytes are copied and the limit returns to 100.
            if (byteBuffer.remaining() >= source.remaining()) {
                byteBuffer.put(source);
            } else {
                // copy only as much as fits, then restore the original limit
                int limit = source.limit();
                ((Buffer) source).limit(byteBuffer.remaining() + source.position());
                byteBuffer.put(source);
                ((Buffer) source).limit(limit);
            }
            // Passing false tells Cronet this read is not the final chunk.
            uploadDataSink.onReadSucceeded(false);
        }
    }

    @Override // org.chromium.net.UploadDataProvider
    public final void rewind(UploadDataSink uploadDataSink) {
        ((Buffer) this.data).position(0);
        uploadDataSink.onRewindSucceeded();
    }
}

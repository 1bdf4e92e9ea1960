// Stand-in for Cronet's UploadDataProvider: the body of an upload, read in chunks into a sink.
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Lacks close(); Cronet's class implements Closeable.
 */
public abstract class UploadDataProvider {
    public abstract long getLength() throws IOException;

    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException;

    public abstract void rewind(UploadDataSink uploadDataSink) throws IOException;
}

// Stand-in for Cronet's UploadDataSink: told when a read or a rewind of the upload body is done.
package org.chromium.net;

/**
 * No error callbacks, unlike Cronet.
 */
public abstract class UploadDataSink {
    public abstract void onReadSucceeded(boolean finalChunk);

    public abstract void onRewindSucceeded();
}

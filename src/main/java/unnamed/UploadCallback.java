/*
 * Completion callback for an upload, carrying the URL, status, any IOException, body bytes and
 * headers.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Told when an upload has ended, with its status, error, response body and headers.
 */
public interface UploadCallback {
    void onUploadComplete(String url, int status, IOException error, byte[] body, Map<?, ?> headers);
}

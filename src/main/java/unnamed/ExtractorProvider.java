/*
 * Supplies candidate extractors for a stream, given its Uri and response headers.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Makes the extractors to try on a stream, from its address and response headers.
 */
public interface ExtractorProvider {
    StreamExtractor[] createExtractors(Uri uri, Map<?, ?> responseHeaders);
}

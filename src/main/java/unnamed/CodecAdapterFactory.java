/*
 * Builds one CodecAdapter per CodecConfig; failures during setup surface as IOException.
 */
package unnamed;

import java.io.IOException;

public interface CodecAdapterFactory {
    CodecAdapter createAdapter(CodecConfig config) throws IOException;
}

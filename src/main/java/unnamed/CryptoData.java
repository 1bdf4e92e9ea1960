/*
 * Each instance allocates its own platform CryptoInfo when it is created.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * Encryption data of one sample, held as the platform's CryptoInfo.
 */
public class CryptoData {
    public final MediaCodec.CryptoInfo platformInfo = new MediaCodec.CryptoInfo();
}

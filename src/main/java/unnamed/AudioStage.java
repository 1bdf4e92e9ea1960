/*
 * EMPTY_BUFFER is one shared, zero-capacity direct buffer in native byte order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One step of an audio processing chain.
 */
public interface AudioStage {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}

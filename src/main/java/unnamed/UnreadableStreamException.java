/*
 * IOException that carries, besides its message and cause, whether the content was malformed and
 * an int data type.
 */
package unnamed;

import java.io.IOException;

/**
 * No extractor could read a stream.
 */
public class UnreadableStreamException extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public UnreadableStreamException(String message, Throwable cause, boolean contentIsMalformed,
            int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }
}

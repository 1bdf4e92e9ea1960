/*
 * parseTimeout returns a boxed Long, so it can report no value as null.
 */
package unnamed;

/**
 * Writes a header value as ASCII text and reads it back.
 */
public interface AsciiCodec {
    String formatTimeout(Object value);

    Long parseTimeout(String value);
}

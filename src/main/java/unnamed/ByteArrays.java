/*
 * One shared zero-length array for callers that need an empty byte[].
 */
package unnamed;

public final class ByteArrays {
    public static final byte[] EMPTY = new byte[0];
}

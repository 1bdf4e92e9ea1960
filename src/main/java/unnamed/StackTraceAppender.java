/*
 * Wraps a value between a prefix and a suffix; "(", ")" and "x" give "(x)".
 */
package unnamed;

public final class StackTraceAppender {
    public static void append(String prefix, String suffix, String value, StringBuilder builder) {
        builder.append(prefix).append(value).append(suffix);
    }
}

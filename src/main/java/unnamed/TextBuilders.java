/*
 * Appends a number and a closing char, then returns the whole builder's text; "[" plus 5 and ']'
 * gives "[5]".
 */
package unnamed;

public abstract class TextBuilders {
    public static String appendAndClose(StringBuilder builder, int value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }
}

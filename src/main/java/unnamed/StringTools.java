/*
 * Takes the text last and replaces every literal occurrence, not a regular expression.
 */
package unnamed;

public final class StringTools {
    // Replaces each target in text with the replacement.
    public static String replaceIn(String target, String replacement, String text) {
        return text.replace(target, replacement);
    }
}

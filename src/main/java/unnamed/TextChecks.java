/*
 * Whitespace test that stops at the first char that is not whitespace.
 */
package unnamed;

public abstract class TextChecks {
    // True when the text is empty or only whitespace.
    public static boolean isBlank(String text) {
        // An empty string skips the loop and counts as blank; a null text throws on length().
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Single drawing call taking the text, a position, a paint, a composer and an int.
 */
package unnamed;

/** The composable that draws a text at a position with a paint. */
public interface TextDrawer {
    void drawText(String text, float x, float y, TextPaintSpec paint, ComposerScope composer, int changed);
}

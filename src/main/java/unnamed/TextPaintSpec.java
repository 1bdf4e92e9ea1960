/*
 * Memberless marker type for a text paint that is passed to drawers.
 */
package unnamed;

public final class TextPaintSpec {
}

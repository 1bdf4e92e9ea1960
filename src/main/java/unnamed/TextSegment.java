/*
 * Char sequence type that adds no members beyond CharSequence.
 */
package unnamed;

public interface TextSegment extends CharSequence {
}

/*
 * An empty, non-final class with no state of its own.
 */
package unnamed;

public class FontFamilyName {
}

/*
 * A final class with no members; instances carry no data.
 */
package unnamed;

public final class ColorInfoData {
}

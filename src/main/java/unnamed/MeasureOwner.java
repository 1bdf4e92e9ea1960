/*
 * Holds the LayoutConfig that measured nodes read density and direction from.
 */
package unnamed;

public class MeasureOwner {
    public final LayoutConfig layout;

    public MeasureOwner(LayoutConfig layout) {
        this.layout = layout;
    }
}

/*
 * Both fields are public and mutable, so holders such as MeasureOwner see changes made on the same
 * instance.
 */
package unnamed;

/**
 * The density and direction a layout currently uses.
 */
public class LayoutConfig {
    public DensityValue density;
    public DirectionKind layoutDirection;

    public LayoutConfig(DensityValue density, DirectionKind layoutDirection) {
        this.density = density;
        this.layoutDirection = layoutDirection;
    }
}

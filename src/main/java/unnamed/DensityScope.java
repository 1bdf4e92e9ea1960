/*
 * Gives a density value and a left-to-right or right-to-left direction.
 */
package unnamed;

public interface DensityScope {
    DensityValue getDensity();

    DirectionKind getLayoutDirection();
}

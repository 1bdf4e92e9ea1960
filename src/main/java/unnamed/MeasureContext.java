/*
 * Holds its MeasureOwner, and reaches density and direction through owner.layout.
 */
package unnamed;

/**
 * A node being measured, reaching its layout through its owner.
 */
public class MeasureContext {
    public final MeasureOwner owner;

    public MeasureContext(MeasureOwner owner) {
        this.owner = owner;
    }
}

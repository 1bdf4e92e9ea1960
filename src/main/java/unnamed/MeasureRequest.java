/*
 * A mutable record. The behavior and dimension fields are the request, and the measured fields are
 * written back as the answer. Every field starts at zero or false.
 */
package unnamed;

/**
 * What a measurer is asked for one widget, and what it answers.
 */
public class MeasureRequest {
    public int horizontalBehavior;
    public int verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
    public byte measureStrategy;
}

package unnamed;

/** Result of checking the constraints of a piece of work. */
public abstract class ConstraintsResult {
}

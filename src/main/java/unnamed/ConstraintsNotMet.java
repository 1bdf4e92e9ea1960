/*
 * Holds one integer reason code as a value object. Two instances are equal exactly when their
 * reasons match, and the hash comes from the reason alone, so equal instances hash alike.
 */
package unnamed;

/**
 * Result carrying the reason code for constraints that are not met.
 */
public final class ConstraintsNotMet extends ConstraintsResult {
    public final int reason;

    public ConstraintsNotMet(int reason) {
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConstraintsNotMet)) {
            return false;
        }
        return this.reason == ((ConstraintsNotMet) other).reason;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.reason);
    }

    @Override
    public final String toString() {
        // Joins the prefix, the reason and a closing parenthesis, for example
        // ConstraintsNotMet(reason=3).
        return TextBuilders.appendAndClose(new StringBuilder("ConstraintsNotMet(reason="), this.reason, ')');
    }
}

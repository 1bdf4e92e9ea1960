package unnamed;

/**
 * Immutable pairing of a state with a status; status can never be null, while state is not
 * checked.
 */
public final class ConnectivityStateInfo {
    public final j90 state;
    public final to3 status;

    public ConnectivityStateInfo(j90 state, to3 status) {
        this.state = state;
        at1.y(status, "status is null");
        this.status = status;
    }

    public static ConnectivityStateInfo forState(j90 state) {
        // TRANSIENT_FAILURE is rejected here, so every instance built by this factory carries the
        // status to3.e.
        at1.v(state != j90.TRANSIENT_FAILURE, "state is TRANSIENT_ERROR. Use forError() instead");
        return new ConnectivityStateInfo(state, to3.e);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConnectivityStateInfo)) {
            return false;
        }
        ConnectivityStateInfo other = (ConnectivityStateInfo) obj;
        // the status is compared by identity
        return this.state.equals(other.state) && this.status == other.status;
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode() ^ this.status.hashCode();
    }

    @Override
    public final String toString() {
        // When status.e() holds, only the state is printed, with no parenthesised status.
        if (this.status.e()) {
            return this.state.toString();
        }
        return this.state + "(" + this.status + ")";
    }
}

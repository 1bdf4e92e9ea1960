package unnamed;

import com.google.common.base.Preconditions;

import io.grpc.ConnectivityState;
import io.grpc.Status;

/**
 * Immutable pairing of a state with a status; status can never be null, while state is not
 * checked.
 */
public final class ConnectivityStateInfo {
    public final ConnectivityState state;
    public final Status status;

    public ConnectivityStateInfo(ConnectivityState state, Status status) {
        this.state = state;
        Preconditions.checkNotNull(status, "status is null");
        this.status = status;
    }

    public static ConnectivityStateInfo forState(ConnectivityState state) {
        // TRANSIENT_FAILURE is rejected here, so every instance built by this factory carries the
        // status Status.OK.
        Preconditions.checkArgument(state != ConnectivityState.TRANSIENT_FAILURE, "state is TRANSIENT_ERROR. Use forError() instead");
        return new ConnectivityStateInfo(state, Status.OK);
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
        // When status.isOk() holds, only the state is printed, with no parenthesised status.
        if (this.status.isOk()) {
            return this.state.toString();
        }
        return this.state + "(" + this.status + ")";
    }
}

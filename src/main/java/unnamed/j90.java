package unnamed;

/** Connectivity state of a channel. */
public enum j90 {
    IDLE,
    CONNECTING,
    READY,
    TRANSIENT_FAILURE,
    SHUTDOWN
}

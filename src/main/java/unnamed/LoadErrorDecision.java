/*
 * Immutable: type and retryDelayMs are fixed in the constructor and only read afterwards.
 */
package unnamed;

/**
 * What a loader does after an error: its type, and the delay before a retry.
 */
public final class LoadErrorDecision {
    public final int type;
    public final long retryDelayMs;

    public LoadErrorDecision(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }
}

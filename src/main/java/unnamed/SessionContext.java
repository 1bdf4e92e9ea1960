/*
 * Holds the player core that callers reach through this shared context.
 */
package unnamed;

/** Gives access to the player core. */
public class SessionContext {
    public PlayerCore core;
}

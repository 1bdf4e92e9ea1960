package unnamed;

/** Gives access to the player core: the same role as SessionContext. */
public class ContextHolder extends SessionContext {
}

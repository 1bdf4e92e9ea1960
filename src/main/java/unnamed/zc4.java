package unnamed;

/** The context a be5 command runs in: the same role as CommandContext. */
public interface zc4 extends CommandContext {
}

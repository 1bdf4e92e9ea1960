package unnamed;

/** The context an SDK command runs in; the commands read nothing from it. */
public interface CommandContext {
}

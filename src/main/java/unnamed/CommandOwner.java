package unnamed;

/** The owner a command is made for; the commands keep nothing of it. */
public interface CommandOwner {
}

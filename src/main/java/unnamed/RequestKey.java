package unnamed;

/** Identifies what entries are created for. */
public class RequestKey {
}

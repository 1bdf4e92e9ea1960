package unnamed;

/** A RequestKey under the registry's name. */
public class ReadyKey extends RequestKey {
}

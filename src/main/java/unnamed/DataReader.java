package unnamed;

/**
 * A source of stream bytes.
 */
public interface DataReader {
}

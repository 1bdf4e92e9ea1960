package unnamed;

/**
 * The details of a failed ad load or show.
 */
public class AdError {
}

package unnamed;

/**
 * The details of a loaded or shown ad.
 */
public class AdInfo {
}

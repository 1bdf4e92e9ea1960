/*
 * Builds a DatabaseOpenHelper from one OpenHelperConfig.
 */
package unnamed;

public interface OpenHelperFactory {
    DatabaseOpenHelper create(OpenHelperConfig config);
}

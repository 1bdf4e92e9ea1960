/*
 * Singleton with a private constructor, so INSTANCE is the only object.
 */
package unnamed;

/** The single installer of the UserAgent plugin. */
public final class UserAgentInstaller {
    public static final UserAgentInstaller INSTANCE = new UserAgentInstaller();

    private UserAgentInstaller() {
    }
}

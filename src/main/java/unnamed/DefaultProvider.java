/*
 * Exposes a single shared Provider instance through the static instance field.
 */
package unnamed;

public final class DefaultProvider implements Provider {
    public static final DefaultProvider instance = new DefaultProvider();
}

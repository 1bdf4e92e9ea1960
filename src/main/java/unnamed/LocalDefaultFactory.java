/*
 * A single shared INSTANCE, which NodeLocal stores as its default factory.
 */
package unnamed;

public final class LocalDefaultFactory {
    public static final LocalDefaultFactory INSTANCE = new LocalDefaultFactory();
}

package unnamed;

/** Provides items to a menu. */
public interface MenuItemProvider {
}

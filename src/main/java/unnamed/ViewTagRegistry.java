package unnamed;

import java.util.WeakHashMap;

/**
 * Values kept per view, dropped with the view.
 */
public final class ViewTagRegistry {
    public static final WeakHashMap<Object, Object> viewMap = new WeakHashMap<>();

    private ViewTagRegistry() {
    }
}

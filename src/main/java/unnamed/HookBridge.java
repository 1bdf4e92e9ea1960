/*
 * Fans one named event out to every registered handler in registration order, unless the enabled
 * argument is false.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands ad events to the handlers registered on it.
 */
public class HookBridge {
    public interface Handler {
        void onEvent(String name, List arguments);
    }

    /**
     * A copy-on-write list lets handlers be added or removed while a dispatch is iterating; the
     * dispatch sees the list as it was when it began.
     */
    public final List<Handler> handlers = new CopyOnWriteArrayList<>();

    // Nothing is handed on while the dispatching hook is disabled.
    public static void dispatchEvent(HookBridge bridge, String name, boolean enabled, boolean flag, List arguments) {
        if (!enabled) {
            return;
        }
        for (Handler handler : bridge.handlers) {
            handler.onEvent(name, arguments);
        }
    }
}

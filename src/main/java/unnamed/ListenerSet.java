/*
 * Holds a component's listeners and sends each of them the same event.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a component; send hands each of them the event under its id. */
public final class ListenerSet {
    public interface Listener {
        void onEvent(int eventId, Object event);
    }

    /**
     * Copy-on-write iteration works on a snapshot, so listeners added or removed during send only
     * take part from the next send.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void send(int eventId, Object event) {
        // A listener that throws ends the loop, and the listeners after it miss that event.
        for (Listener listener : listeners) {
            listener.onEvent(eventId, event);
        }
    }
}

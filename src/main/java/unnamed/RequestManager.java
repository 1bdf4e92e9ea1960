/*
 * createEntry is the hook that subclasses override to pick the entry type. dispatch sends the
 * callback itself as the event, under eventId, to every listener. keys tracks the current key.
 */
package unnamed;

/** Creates entries for keys and dispatches events about them to its listeners. */
public class RequestManager {
    public final KeyTracker keys = new KeyTracker();
    public final ListenerSet listeners = new ListenerSet();

    public RequestEntry createEntry(RequestKey key) {
        return new RequestEntry(key);
    }

    public void dispatch(RequestEntry entry, int eventId, EntryCallback callback) {
        listeners.send(eventId, callback);
    }
}

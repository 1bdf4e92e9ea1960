/*
 * Mutable shared fields. Each RequestManager has its own ListenerSet besides these listeners, so
 * events a manager dispatches don't reach the core's set.
 */
package unnamed;

/** The core a session and its processors share. */
public class PlayerCore {
    public ConfigData configData;
    public final ListenerSet listeners = new ListenerSet();
    public ManagerRegistry managerRegistry = new ManagerRegistry();
    public RequestManager requestManager = new RequestManager();
}

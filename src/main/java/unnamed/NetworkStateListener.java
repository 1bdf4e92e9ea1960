package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Keeps whether the device is online for an owner it holds weakly; disposed once the owner is gone.
 */
public class NetworkStateListener {
    /**
     * Weak, so this listener never keeps its owner alive; get() returns null once the owner has
     * been collected.
     */
    public final Reference<ListenerOwner> ownerRef;
    /**
     * Starts as online until an update says otherwise.
     */
    public boolean isOnline = true;
    public boolean disposed;

    public NetworkStateListener(ListenerOwner owner) {
        ownerRef = new WeakReference<>(owner);
    }

    public void dispose() {
        disposed = true;
    }
}

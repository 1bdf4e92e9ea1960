/*
 * Ties a menu provider's removal to a lifecycle. Every event except ON_DESTROY is ignored; on that
 * event the provider is removed from the tracker. Registering the observer on an owner's lifecycle
 * therefore keeps the provider only while that owner lives.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Removes a menu provider when its lifecycle is destroyed. */
public final class DispatchingObserver implements LifecycleEventObserver {
    public final MenuProviderTracker tracker;
    public final MenuItemProvider provider;
    public final byte kind;

    public DispatchingObserver(MenuProviderTracker tracker, MenuItemProvider provider, byte kind) {
        this.tracker = tracker;
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            tracker.removeMenuProvider(provider);
        }
    }
}

/*
 * Ties a menu provider's place in a tracker to lifecycle events. Reaching the given state adds the
 * provider and invalidates the menu. Dropping below that state removes the provider and
 * invalidates the menu again, and destroy unregisters it fully.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Shows a menu provider while its lifecycle is at least the given state. */
public final class StateMenuObserver implements LifecycleEventObserver {
    public final MenuProviderTracker tracker;
    public final Lifecycle.State state;
    public final MenuItemProvider provider;

    public StateMenuObserver(MenuProviderTracker tracker, Lifecycle.State state, MenuItemProvider provider) {
        this.tracker = tracker;
        this.state = state;
        this.provider = provider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Event.upTo(STARTED) is ON_START, so an observer built for STARTED adds the provider on
        // start.
        if (event == Lifecycle.Event.upTo(state)) {
            tracker.menuProviders.add(provider);
            tracker.onInvalidateMenuCallback.run();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // This case is checked before downFrom, which for a CREATED state would also be
            // ON_DESTROY, so destroy always goes through removeMenuProvider.
            tracker.removeMenuProvider(provider);
        } else if (event == Lifecycle.Event.downFrom(state)) {
            tracker.menuProviders.remove(provider);
            tracker.onInvalidateMenuCallback.run();
        }
    }
}

package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps menu providers and the lifecycle observers tied to them. */
public final class MenuProviderTracker {

    public final CopyOnWriteArrayList<MenuItemProvider> menuProviders = new CopyOnWriteArrayList<>();
    public final HashMap<MenuItemProvider, LifecycleContainer> menuProviderToLifecycleContainer = new HashMap<>();
    public final Runnable onInvalidateMenuCallback;

    public MenuProviderTracker(Runnable onInvalidateMenuCallback) {
        this.onInvalidateMenuCallback = onInvalidateMenuCallback;
    }

    /**
     * Adds a provider, invalidates the menu and ties the provider to the owner's lifecycle.
     *
     * @param provider the provider.
     * @param owner the lifecycle owner associated with the provider.
     */
    public final void addMenuProvider(MenuItemProvider provider, LifecycleOwner owner) {
        menuProviders.add(provider);
        onInvalidateMenuCallback.run();
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleContainer entry = menuProviderToLifecycleContainer.remove(provider);
        if (entry != null) {
            entry.lifecycle.removeObserver(entry.observer);
            entry.observer = null;
        }
        DispatchingObserver observer = new DispatchingObserver(this, provider, (byte) 2);
        menuProviderToLifecycleContainer.put(provider, new LifecycleContainer(lifecycle, observer));
    }

    /**
     * Ties a provider to the owner's lifecycle, observed with the given state.
     *
     * @param provider the provider.
     * @param owner    the lifecycle owner associated with the provider.
     * @param state    the lifecycle state passed to the observer.
     */
    public final void addMenuProviderWithState(MenuItemProvider provider, LifecycleOwner owner, Lifecycle.State state) {
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleContainer entry = menuProviderToLifecycleContainer.remove(provider);
        if (entry != null) {
            entry.lifecycle.removeObserver(entry.observer);
            entry.observer = null;
        }
        StateMenuObserver observer = new StateMenuObserver(this, state, provider);
        menuProviderToLifecycleContainer.put(provider, new LifecycleContainer(lifecycle, observer));
    }

    /**
     * Removes a previously added provider and invalidates the menu.
     *
     * @param provider the provider
     */
    public final void removeMenuProvider(MenuItemProvider provider) {
        menuProviders.remove(provider);
        LifecycleContainer entry = menuProviderToLifecycleContainer.remove(provider);
        if (entry != null) {
            entry.lifecycle.removeObserver(entry.observer);
            entry.observer = null;
        }
        onInvalidateMenuCallback.run();
    }
}

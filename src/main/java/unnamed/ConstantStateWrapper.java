/*
 * Provides a drawable constant state that forwards theming and configuration queries to another
 * state. On each request for a new drawable, it wraps the delegate's fresh drawable in a
 * DelegatingDrawable. The three newDrawable overloads follow the same steps and differ only in
 * which delegate overload they call, so resources and theme reach the inner drawable unchanged.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Constant state whose drawables wrap the drawables of the delegate state. */
public final class ConstantStateWrapper extends Drawable.ConstantState {

    public final Drawable.ConstantState delegate;

    public ConstantStateWrapper(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        DelegatingDrawable wrapper = new DelegatingDrawable(null);
        Drawable newDrawable = this.delegate.newDrawable();
        // Setting the inner drawable's callback to the wrapper's callback object means the inner
        // drawable's invalidation and scheduling requests are delivered to that object.
        wrapper.inner = newDrawable;
        newDrawable.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        DelegatingDrawable wrapper = new DelegatingDrawable(null);
        Drawable newDrawable = this.delegate.newDrawable(resources);
        wrapper.inner = newDrawable;
        newDrawable.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        DelegatingDrawable wrapper = new DelegatingDrawable(null);
        Drawable newDrawable = this.delegate.newDrawable(resources, theme);
        wrapper.inner = newDrawable;
        newDrawable.setCallback(wrapper.callback);
        return wrapper;
    }
}

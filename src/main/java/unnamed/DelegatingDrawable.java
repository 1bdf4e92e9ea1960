/*
 * Forwards drawing, alpha, color filter, opacity, bounds and intrinsic size to the public inner
 * drawable. Its Callback turns the inner drawable's invalidate and schedule requests into the same
 * requests on this wrapper. inner must be set before any forwarded call, since every method
 * dereferences it directly. The callback only takes effect once it is installed on inner, which
 * this class does not do.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Draws through an inner drawable and passes the inner drawable's callbacks on as its own. */
public final class DelegatingDrawable extends Drawable {
    public Drawable inner;
    public Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public DelegatingDrawable(Context context) {
    }

    @Override
    public final void draw(Canvas canvas) {
        inner.draw(canvas);
    }

    @Override
    public final void setAlpha(int alpha) {
        inner.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return inner.getOpacity();
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Bounds are copied across so the inner drawable draws in the same rectangle as the
        // wrapper.
        inner.setBounds(bounds);
    }

    @Override
    public final int getIntrinsicWidth() {
        return inner.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return inner.getIntrinsicHeight();
    }
}

/*
 * A single static call on the icon view; the outline is recomputed from the view's current size
 * whenever the platform asks for it.
 */
package belvirex.pop.bubblegames.customads;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Rounds the corners of an ad icon view. It works on the view (outline and clip), so it holds for
 * any drawable set later.
 */
public final class NativeAdIconRoundHelper {
    /**
     * The radius is a fifth of the shorter side: a 100 by 60 view gets 12 px corners, a square 48
     * px icon 9.6 px.
     */
    private static final float RADIUS_RATIO = 0.2f;

    private NativeAdIconRoundHelper() {
    }

    public static void apply(ImageView iconView) {
        // A null view is ignored, so callers need not check first.
        if (iconView == null) return;
        iconView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                outline.setRoundRect(0, 0, w, h, Math.min(w, h) * RADIUS_RATIO);
            }
        });
        iconView.setClipToOutline(true);
    }
}

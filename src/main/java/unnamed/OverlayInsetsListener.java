/*
 * Routes window insets to the owner's fallback overlay handler only when kind is 17, and returns
 * whatever that handler gives back.
 */
package unnamed;

import android.view.View;

import belvirex.pop.bubblegames.customads.NativeBannerAndNormalBanner_Admob;

/**
 * Window insets listener whose kind selects the owner's insets entry point; other kinds pass the
 * insets on unchanged.
 */
public final class OverlayInsetsListener implements WindowInsetsListener {
    private final NativeBannerAndNormalBanner_Admob owner;
    private final byte kind;

    public OverlayInsetsListener(NativeBannerAndNormalBanner_Admob owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets) {
        // kind is fixed at construction, so a listener takes the same branch for every insets
        // pass; any other kind returns the same holder untouched.
        if (kind == 17) {
            return NativeBannerAndNormalBanner_Admob.applyFallbackOverlayInsets(owner, v, insets);
        }
        return insets;
    }
}

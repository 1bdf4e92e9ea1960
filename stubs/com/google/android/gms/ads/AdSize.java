// Stand-in for AdMob's AdSize: a banner size in dp, with the anchored adaptive size for a width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width as given; the height a sixth of it, within 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height here comes from the width alone, unlike AdMob, whose anchored adaptive height
        // also depends on the device screen.
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width / 6f))));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}

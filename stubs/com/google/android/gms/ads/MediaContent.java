// Stand-in for AdMob's MediaContent: a native ad's main image or video.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    boolean hasVideoContent();

    float getAspectRatio();

    float getDuration();

    VideoController getVideoController();

    Drawable getMainImage();
}

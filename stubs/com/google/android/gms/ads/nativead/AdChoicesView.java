// Stand-in for AdMob's AdChoicesView: the frame the SDK fills with the AdChoices mark.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This view stays empty here, unlike AdMob, which places the AdChoices icon in it.
 */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

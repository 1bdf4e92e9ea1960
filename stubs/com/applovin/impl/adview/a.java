// Stand-in for AppLovin's internal ad view controller; its static calls are recorded.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

import java.util.Arrays;
import java.util.List;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void E(a controller, MotionEvent event) {
        lastCall = Arrays.asList("E", controller, event);
    }

    public static void P(a controller, WebView webView) {
        lastCall = Arrays.asList("P", controller, webView);
    }

    public static void L(a controller, AppLovinAd ad) {
        lastCall = Arrays.asList("L", controller, ad);
    }
}

// Stand-in for AppLovin's internal native ad component; its static call is recorded.
package com.applovin.impl.sdk.nativeAd;

import java.util.Arrays;
import java.util.List;

public class b {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void q(b component, AppLovinNativeAdImpl ad) {
        lastCall = Arrays.asList("q", component, ad);
    }
}

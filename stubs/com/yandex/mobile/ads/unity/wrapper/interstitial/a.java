// Stand-in for the Yandex Mobile Ads SDK's Unity wrapper for interstitial ads; its static calls are recorded.
package com.yandex.mobile.ads.unity.wrapper.interstitial;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.Arrays;
import java.util.List;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void d(a wrapper, ImpressionData data) {
        lastCall = Arrays.asList("d", wrapper, data);
    }

    public static void e(a wrapper, AdError error) {
        lastCall = Arrays.asList("e", wrapper, error);
    }
}

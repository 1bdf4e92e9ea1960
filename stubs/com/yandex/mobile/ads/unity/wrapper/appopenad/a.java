// Stand-in for the Yandex Mobile Ads SDK's Unity wrapper for app-open ads; its static calls are recorded.
package com.yandex.mobile.ads.unity.wrapper.appopenad;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.Arrays;
import java.util.List;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void h(a wrapper, ImpressionData data) {
        lastCall = Arrays.asList("h", wrapper, data);
    }

    public static void d(a wrapper, AdError error) {
        lastCall = Arrays.asList("d", wrapper, error);
    }
}

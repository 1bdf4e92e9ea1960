// Stand-in for the Yandex Mobile Ads SDK's Unity wrapper for rewarded ads; its static calls are recorded.
package com.yandex.mobile.ads.unity.wrapper.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;

import java.util.Arrays;
import java.util.List;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void f(a wrapper, AdError error) {
        lastCall = Arrays.asList("f", wrapper, error);
    }

    public static void i(a wrapper, ImpressionData data) {
        lastCall = Arrays.asList("i", wrapper, data);
    }

    public static void d(a wrapper, Reward reward) {
        lastCall = Arrays.asList("d", wrapper, reward);
    }
}

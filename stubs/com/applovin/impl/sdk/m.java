// Stand-in for AppLovin's internal SDK object; its static call is recorded.
package com.applovin.impl.sdk;

import java.util.Arrays;
import java.util.List;

public class m {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void e0(m sdk, String name, int index, String value) {
        lastCall = Arrays.asList("e0", sdk, name, index, value);
    }
}

// Stand-in for Mintegral's internal sub-provider; its static call is recorded.
package com.mbridge.msdk.config.component.info.provider.subprovider;

import java.util.Arrays;
import java.util.List;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void d(a provider, com.mbridge.msdk.config.component.info.provider.listener.a listener) {
        lastCall = Arrays.asList("d", provider, listener);
    }
}

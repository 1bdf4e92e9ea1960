// Stand-in for AppLovin's internal mediation component; its static call is recorded.
package com.applovin.impl.mediation;

import java.util.Arrays;
import java.util.List;

public class c {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void b(c component, com.applovin.impl.g3 ad) {
        lastCall = Arrays.asList("b", component, ad);
    }
}

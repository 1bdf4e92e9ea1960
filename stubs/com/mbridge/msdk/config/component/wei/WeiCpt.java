// Stand-in for Mintegral's internal component; its static call is recorded.
package com.mbridge.msdk.config.component.wei;

import java.util.Arrays;
import java.util.List;

public class WeiCpt {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void s(WeiCpt cpt, com.mbridge.msdk.config.component.wei.model.a model) {
        lastCall = Arrays.asList("s", cpt, model);
    }
}

// Stand-in for Mintegral's internal pipeline; its static call is recorded.
package com.mbridge.msdk.config.component.pipeline;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class a {
    /** The last call made: the method's name, then its arguments. */
    public static List<Object> lastCall;

    public static void g(a pipeline, Map map, com.mbridge.msdk.config.dynamic.binddata.wrapper.a wrapper, int index) {
        lastCall = Arrays.asList("g", pipeline, map, wrapper, index);
    }
}

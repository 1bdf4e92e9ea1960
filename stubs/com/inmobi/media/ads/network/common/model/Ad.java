// Stand-in for InMobi's ad model: keeps the VAST markup and rewards it is given.
package com.inmobi.media.ads.network.common.model;

import java.util.Map;

public class Ad {
    public String webVast;
    public Map<String, String> rewards;

    public String getWebVast() {
        return webVast;
    }

    public Map<String, String> getRewards() {
        return rewards;
    }
}

// Stand-in for Pangle's ad: keeps the media extra info it is given.
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

public class PangleAd {
    public Map<String, Object> mediaExtraInfo;

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}

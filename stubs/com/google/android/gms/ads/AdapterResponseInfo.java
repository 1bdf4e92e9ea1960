// Stand-in for AdMob's AdapterResponseInfo: the ad source that served a response.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's class, this has no adapter class name, latency, credentials or ad error.
 */
public class AdapterResponseInfo {
    private final String adSourceId;
    private final String adSourceInstanceId;
    private final String adSourceInstanceName;
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceId, String adSourceInstanceId, String adSourceInstanceName, String adSourceName) {
        this.adSourceId = adSourceId;
        this.adSourceInstanceId = adSourceInstanceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.adSourceName = adSourceName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}

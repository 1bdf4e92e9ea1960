// Stand-in for AdMob's LoadAdError: a failed load, with the response info when there was one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        // The cause is dropped here, unlike AdMob, whose error keeps it for getCause.
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}

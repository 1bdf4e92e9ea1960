// Stand-in for the AdMob service: the one point where a test or the example hands over what a load answers.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * The AdMob stand-in serves nothing by itself. Each {@link AdLoader} or {@link AdView} load takes
 * the next answer handed over here that fits it (a NativeAd for an AdLoader, a ResponseInfo for an
 * AdView, a LoadAdError for either) and answers asynchronously on the main looper; with none, the
 * load ends in no fill (LoadAdError code 3).
 */
public final class AdHandOver {
    private static final ArrayDeque<Object> answers = new ArrayDeque<>();

    /** The ad unit id, request and AdListener of the last load, so a test can fire ad events. */
    public static String lastAdUnitId;
    public static AdRequest lastRequest;
    public static AdListener lastAdListener;
    /** How many loads were asked for. */
    public static int loadCount;

    private AdHandOver() {
    }

    /** Queues the answer of a coming load: a NativeAd, a ResponseInfo (a banner) or a LoadAdError. */
    public static void serve(Object answer) {
        answers.add(answer);
    }

    /** Forgets the queued answers and the last load. */
    public static void reset() {
        answers.clear();
        lastAdUnitId = null;
        lastRequest = null;
        lastAdListener = null;
        loadCount = 0;
    }

    static Object take(Class<?> kind, String adUnitId, AdRequest request, AdListener listener) {
        lastAdUnitId = adUnitId;
        lastRequest = request;
        lastAdListener = listener;
        loadCount++;
        Object head = answers.peek();
        // Unlike AdMob, which asks its servers for each load, an answer here comes only from the
        // head of the queue; a head of the other kind stays queued and this load ends in no fill.
        if (kind.isInstance(head) || head instanceof LoadAdError) {
            return answers.poll();
        }
        return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null, null);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

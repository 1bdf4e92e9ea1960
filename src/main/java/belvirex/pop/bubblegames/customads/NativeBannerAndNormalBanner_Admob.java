/*
 * Wraps a native banner slot (BannerNative_Admob). When the native slot's first load of a round
 * fails and a banner unit id was given, it destroys that slot and loads an orientation-adaptive
 * anchored AdView inside a FrameLayout overlay added to the activity's decor view. Each loadAd
 * call resets the per-round flags, tears down any previous fallback UI and builds a fresh native
 * slot on the UI thread; native callbacks then arrive through hybridNativeListener, which forwards
 * them or starts the fallback path. The switchedToBanner flag decides, for each getter and display
 * method, whether the native slot or the fallback AdView answers. When both native and banner
 * first loads fail, the two errors are merged into one failure callback with its own code and
 * domain.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import unnamed.OverlayInsetsListener;
import unnamed.ViewInsetsCompat;
import unnamed.ViewInsetsRequester;
import unnamed.WindowInsetsHolder;

/**
 * One instance owns the current native slot and, after a switch, the fallback AdView; once
 * destroy() runs, later loadAd calls are ignored.
 */
public final class NativeBannerAndNormalBanner_Admob {

    private static final String TAG = "NativeBannerAndNormalBanner_Admob";

    /**
     * Domain and code put on the merged AdError built in emitWaterfallAllFailedOnce, so a listener
     * can tell a combined native-plus-banner failure apart from a single error passed through
     * unchanged.
     */
    private static final String DOMAIN_WATERFALL = "belvirex.pop.bubblegames.customads";
    private static final int ERROR_CODE_WATERFALL_ALL_FAILED = 902;
    /**
     * Native auto-refresh interval in seconds used by every loadAd overload that takes no interval
     * argument.
     */
    public static final int NATIVE_REFRESH_SEC = 60;

    /**
     * Holds the two display values the adaptive-size math needs, so that widthDp = widthPixels /
     * density.
     */
    private static final class DisplayMetricsCompat {
        final int widthPixels;
        final float density;

        public DisplayMetricsCompat(int widthPixels, float density) {
            this.widthPixels = widthPixels;
            this.density = density;
        }
    }

    /**
     * Host activity used to post work with runOnUiThread, to build views and to reach the decor
     * view.
     */
    private final Activity activity;
    @Nullable
    private final BannerNativeListener_Admob userListener;

    /**
     * Active native slot; replaced on each load, and destroyed and nulled once the fallback path
     * starts or the instance is destroyed.
     */
    @Nullable
    private BannerNative_Admob nativeSlot;
    /**
     * Container attached to the decor view that holds fallbackAdView; null until the fallback path
     * attaches it and again after teardown.
     */
    @Nullable
    private FrameLayout fallbackOverlay;
    @Nullable
    private AdView fallbackAdView;
    /**
     * Keeps the insets listener from being installed twice on the same overlay; reset in
     * tearDownFallbackUi so a new overlay gets its own listener.
     */
    private boolean fallbackOverlayWindowInsetsInstalled;
    /**
     * True once the fallback banner path has been taken this round; from then on native load
     * callbacks are ignored and getters read the fallback AdView.
     */
    private boolean switchedToBanner;
    /** True after {@link #hide()}; cleared by {@link #show()} and by each load. */
    private boolean bannerHiddenByUser;
    /** Mirrors the fallback overlay visibility. */
    private boolean bannerUiVisible;

    /**
     * Native first-load error held while the fallback banner loads, so it can be merged with a
     * banner failure or dropped if the banner succeeds.
     */
    @Nullable
    private AdError deferredNativeFailure;
    /** True while fallback AdView is waiting for its first onAdLoaded / onAdFailedToLoad. */
    private boolean waitingFirstBannerOutcome;
    /** Set once the fallback AdView has successfully loaded. Suppresses onAdFailedToLoad on subsequent auto-refresh cycles. */
    private boolean fallbackBannerHasLoaded;
    /**
     * Set by destroy(); makes loadAd a no-op and stops the load-success and load-failure handlers
     * from acting on late callbacks.
     */
    private boolean destroyed;
    /**
     * Anchor edge shared by the native slot and the fallback overlay; read when either is created
     * and re-applied by show(boolean) and setAlignTop.
     */
    private boolean alignTop;
    /**
     * Remembered so each new native slot created by loadAd gets the same auto-refresh setting.
     */
    private boolean autoRefreshEnabled = true;
    /**
     * Unit ids of the current round; an empty bannerAdUnitId means a native first-load failure is
     * passed to the user with no fallback banner.
     */
    private String nativeAdUnitId = "";
    private String bannerAdUnitId = "";
    /**
     * Fallback banner height from its last setup, in pixels, including the extras from
     * BannerNative_Admob; zero means not computed yet. Used when recomputing throws and by
     * getLastBannerHeightPixels.
     */
    private int lastFallbackBannerHeightPx;

    /**
     * True after the native slot ({@link BannerNative_Admob}) has reported {@link BannerNativeListener_Admob#onAdLoaded}
     * for the current load round.
     * Used to skip the banner fallback when native fails on a later load (e.g. auto-refresh).
     * Reset at the start of each {@link #loadAd} call.
     */
    private boolean hybridNativeHadSuccessfulLoad;

    /**
     * Forwards {@link BannerNativeListener_Admob} to app listener and starts the fallback banner
     * when the first native load fails.
     */
    private final BannerNativeListener_Admob hybridNativeListener = new BannerNativeListener_Admob() {
        @Override
        public void onAdClicked() {
            if (userListener != null) {
                userListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (userListener != null) {
                userListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdError error) {
            // After the switch to banner, late failures from the replaced native slot must not
            // start a second fallback.
            if (destroyed || switchedToBanner) {
                return;
            }
            if (hybridNativeHadSuccessfulLoad) {
                /* Native already loaded once this round: the slot handles retries,
                 * so no fallback and nothing is forwarded to the user. */
                Log.w(TAG, "[Native] load FAILED | phase=native_refresh_or_retry | unit=" + nativeAdUnitId
                        + " | code=" + error.getCode() + " | domain=" + error.getDomain()
                        + " | msg=" + error.getMessage()
                        + " | action=NO_FALLBACK (native already succeeded this round; slot handles retry)");
                return;
            }
            /* Native first load failed: try fallback banner. */
            Log.w(TAG, "[Native] load FAILED | phase=native_first_load | unit=" + nativeAdUnitId
                    + " | code=" + error.getCode() + " | domain=" + error.getDomain()
                    + " | msg=" + error.getMessage()
                    + " | next=FALLBACK_BANNER_FIRST_LOAD");
            // The error is held back instead of forwarded: the user only hears about it if the
            // banner also fails or no banner id exists.
            deferredNativeFailure = error;
            // The fallback path creates views and destroys the native slot, so it is posted to the
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    beginFallbackBannerPathOnUi();
                }
            });
        }

        @Override
        public void onAdImpression() {
            if (userListener != null) {
                userListener.onAdImpression();
            }
        }

        @Override
        public void onAdLoaded() {
            // A late success from a native slot that the fallback banner has already replaced is
            // ignored, so the user never gets a native success during banner mode.
            if (destroyed || switchedToBanner) {
                return;
            }
            /* Native loaded: mark success, clear any deferred error, forward success to user. */
            hybridNativeHadSuccessfulLoad = true;
            deferredNativeFailure = null;
            waitingFirstBannerOutcome = false;
            if (userListener != null) {
                userListener.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            if (userListener != null) {
                userListener.onAdOpened();
            }
        }

        @Override
        public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) {
            if (userListener != null) {
                userListener.onPaidEvent(precisionType, valueMicros, currencyCode);
            }
        }
    };

    /**
     * @param activity     host activity (main-thread UI)
     * @param userListener optional lifecycle listener; failure is a single failure after native + banner waterfall
     */
    public NativeBannerAndNormalBanner_Admob(
            @NonNull Activity activity,
            @Nullable BannerNativeListener_Admob userListener
    ) {
        this.activity = activity;
        this.userListener = userListener;
    }

    /**
     * Native-only load with the default refresh; the empty banner id means a native first-load
     * failure is forwarded directly.
     */
    public void loadAd(@NonNull String nativeAdUnitId) {
        loadAdInternal(nativeAdUnitId, "", NATIVE_REFRESH_SEC, null, null);
    }

    public void loadAd(@NonNull String nativeAdUnitId, int nativeAutoRefreshSec) {
        loadAdInternal(nativeAdUnitId, "", nativeAutoRefreshSec, null, null);
    }

    public void loadAd(
            @NonNull String nativeAdUnitId,
            int nativeAutoRefreshSec,
            @Nullable String targetingKey,
            @Nullable String targetingValue
    ) {
        loadAdInternal(nativeAdUnitId, "", nativeAutoRefreshSec, targetingKey, targetingValue);
    }

    public void loadAd(@NonNull String nativeAdUnitId, @NonNull String targetingKey, @NonNull String targetingValue) {
        loadAdInternal(nativeAdUnitId, "", NATIVE_REFRESH_SEC, targetingKey, targetingValue);
    }

    /**
     * @param bannerAdUnitId banner unit for fallback when native fails; {@code null} or empty skips fallback
     * @see #loadAd(String)
     */
    public void loadAd(@NonNull String nativeAdUnitId, @Nullable String bannerAdUnitId) {
        // A null banner id becomes an empty string, so later checks only test for emptiness.
        loadAdInternal(nativeAdUnitId, bannerAdUnitId == null ? "" : bannerAdUnitId, NATIVE_REFRESH_SEC, null, null);
    }

    public void loadAd(
            @NonNull String nativeAdUnitId,
            @Nullable String bannerAdUnitId,
            int nativeAutoRefreshSec
    ) {
        loadAdInternal(nativeAdUnitId, bannerAdUnitId == null ? "" : bannerAdUnitId, nativeAutoRefreshSec, null, null);
    }

    public void loadAd(
            @NonNull String nativeAdUnitId,
            @Nullable String bannerAdUnitId,
            int nativeAutoRefreshSec,
            @Nullable String targetingKey,
            @Nullable String targetingValue
    ) {
        loadAdInternal(nativeAdUnitId, bannerAdUnitId == null ? "" : bannerAdUnitId, nativeAutoRefreshSec, targetingKey, targetingValue);
    }

    public void loadAd(
            @NonNull String nativeAdUnitId,
            @Nullable String bannerAdUnitId,
            @NonNull String targetingKey,
            @NonNull String targetingValue
    ) {
        loadAdInternal(nativeAdUnitId, bannerAdUnitId == null ? "" : bannerAdUnitId, NATIVE_REFRESH_SEC, targetingKey, targetingValue);
    }

    /**
     * Shared by all loadAd overloads. It checks destroyed on the calling thread, then posts the
     * real work to the UI thread, where the round state is reset.
     */
    private void loadAdInternal(
            @NonNull String nativeAdUnitId,
            @NonNull String bannerAdUnitId,
            int nativeAutoRefreshSec,
            @Nullable String targetingKey,
            @Nullable String targetingValue
    ) {
        if (destroyed) {
            Log.w(TAG, "loadAd ignored: destroyed");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAdOnMain(nativeAdUnitId, bannerAdUnitId == null ? "" : bannerAdUnitId, nativeAutoRefreshSec, targetingKey, targetingValue);
            }
        });
    }

    /**
     * Starts a new load round. Every per-round flag is reset before the old fallback UI and native
     * slot are torn down, so callbacks that arrive afterwards see a fresh state.
     */
    private void loadAdOnMain(
            @NonNull String nativeAdUnitId,
            @NonNull String bannerAdUnitId,
            int nativeAutoRefreshSec,
            @Nullable String targetingKey,
            @Nullable String targetingValue
    ) {
        this.nativeAdUnitId = nativeAdUnitId;
        this.bannerAdUnitId = bannerAdUnitId == null ? "" : bannerAdUnitId;
        this.switchedToBanner = false;
        this.bannerHiddenByUser = false;
        this.bannerUiVisible = false;
        this.deferredNativeFailure = null;
        this.waitingFirstBannerOutcome = false;
        this.fallbackBannerHasLoaded = false;
        this.hybridNativeHadSuccessfulLoad = false;
        // Removes the overlay and destroys the fallback AdView left by a previous round that
        // switched to banner.
        tearDownFallbackUi();

        // The old slot is destroyed before the new one is created, so it stops before the
        // replacement starts loading.
        if (nativeSlot != null) {
            nativeSlot.destroy();
            nativeSlot = null;
        }
        // The new slot reports through hybridNativeListener rather than the user listener, so a
        // first-load failure can be turned into the fallback path.
        nativeSlot = new BannerNative_Admob(activity, hybridNativeListener);
        nativeSlot.setAlignTop(alignTop);
        nativeSlot.setAutoRefreshEnabled(autoRefreshEnabled);
        // Targeting is sent only when the key is non-empty and the value non-null; for example, a
        // key "k" with a null value takes the untargeted branch.
        if (!TextUtils.isEmpty(targetingKey) && targetingValue != null) {
            nativeSlot.loadAd(nativeAdUnitId, nativeAutoRefreshSec, targetingKey, targetingValue);
        } else {
            nativeSlot.loadAd(nativeAdUnitId, nativeAutoRefreshSec);
        }
    }

    /**
     * Native first-load failure: allocate and load fallback banner (single entry).
     */
    private void beginFallbackBannerPathOnUi() {
        // Repeat calls in the same round are ignored because switchedToBanner is set below before
        // anything is built.
        if (destroyed || switchedToBanner) {
            return;
        }
        // With no banner id, the deferred native error goes straight to the user and the failed
        // slot is released; switchedToBanner stays false, so getters report empty or null values.
        if (bannerAdUnitId == null || bannerAdUnitId.isEmpty()) {
            Log.w(TAG, "native first load failed, empty banner id — no Java AdView fallback, forwarding native AdError");
            waitingFirstBannerOutcome = false;
            AdError err = deferredNativeFailure;
            deferredNativeFailure = null;
            if (nativeSlot != null) {
                nativeSlot.destroy();
                nativeSlot = null;
            }
            if (userListener != null && err != null) {
                userListener.onAdFailedToLoad(err);
            }
            return;
        }

        // Both flags are set before the AdView exists, so later native callbacks are ignored and
        // the first banner outcome is handled as part of the waterfall.
        switchedToBanner = true;
        waitingFirstBannerOutcome = true;

        if (nativeSlot != null) {
            nativeSlot.destroy();
            nativeSlot = null;
        }

        Log.i(TAG, "[Banner] start FALLBACK first load | phase=banner_first_load | unit=" + bannerAdUnitId
                + " (native already failed, see prior [Native] log)");

        try {
            DisplayMetricsCompat metrics = readDisplayMetrics();
            // Width in dp is truncated: 1080 px at density 2.75 gives 392.7, so 392. The max
            // raises a tiny or zero width to 32 dp.
            int widthDp = (int) (metrics.widthPixels / metrics.density);
            widthDp = Math.max(widthDp, 32);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
            // The stored height includes the same extras the native slot adds, so fallback and
            // native heights are measured alike.
            lastFallbackBannerHeightPx = adSize.getHeightInPixels(activity)
                    + BannerNative_Admob.nativeBannerAdaptiveHeightExtrasPx(activity);
            fallbackAdView = new AdView(activity);
            fallbackAdView.setAdUnitId(bannerAdUnitId);
            fallbackAdView.setAdSize(adSize);
            // Paid events are forwarded with the three AdValue fields split out to match the
            // listener's signature.
            fallbackAdView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    if (userListener != null) {
                        userListener.onPaidEvent(
                                adValue.getPrecisionType(),
                                adValue.getValueMicros(),
                                adValue.getCurrencyCode()
                        );
                    }
                }
            });
            // Banner load callbacks are routed by two flags: the first outcome of the waterfall, a
            // later refresh after a success, or neither.
            fallbackAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    if (userListener != null) {
                        userListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (userListener != null) {
                        userListener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    if (destroyed) {
                        return;
                    }
                    // The first banner attempt failed after the native failure;
                    // emitWaterfallAllFailedOnce merges both errors and clears the waiting flag.
                    if (waitingFirstBannerOutcome) {
                        /* Fallback banner first load failed.
                         * Native error was already deferred; combine both into one callback. */
                        Log.w(TAG, "[Banner] load FAILED | phase=banner_first_load | unit=" + bannerAdUnitId
                                + " | code=" + adError.getCode() + " | domain=" + adError.getDomain()
                                + " | msg=" + adError.getMessage()
                                + " | listener=COMBINED_WATERFALL_WITH_NATIVE");
                        logLoadAdErrorCause(adError);
                        emitWaterfallAllFailedOnce(
                                deferredNativeFailure,
                                adError,
                                null
                        );
                        return;
                    }
                    // Failures during refresh after a successful banner are only logged, so they
                    // do not reach the user as a load failure.
                    if (fallbackBannerHasLoaded) {
                        /* Refresh failure after the banner had already loaded: only logged. */
                        Log.w(TAG, "[Banner] load FAILED | phase=banner_auto_refresh_or_sdk_refresh | unit=" + bannerAdUnitId
                                + " | code=" + adError.getCode() + " | domain=" + adError.getDomain()
                                + " | msg=" + adError.getMessage()
                                + " | listener=SUPPRESSED (banner had loaded successfully before)");
                        logLoadAdErrorCause(adError);
                        return;
                    }
                    /* Unexpected state: forward to user as fallback. */
                    Log.w(TAG, "[Banner] load FAILED | phase=banner_first_load_unexpected_state | unit=" + bannerAdUnitId
                            + " | code=" + adError.getCode() + " | domain=" + adError.getDomain()
                            + " | msg=" + adError.getMessage()
                            + " | listener=FALLTHROUGH_TO_USER");
                    logLoadAdErrorCause(adError);
                    // The LoadAdError is rebuilt as a plain AdError with the same code, message
                    // and domain to match the listener's type.
                    if (userListener != null) {
                        userListener.onAdFailedToLoad(new AdError(
                                adError.getCode(),
                                adError.getMessage(),
                                adError.getDomain()
                        ));
                    }
                }

                @Override
                public void onAdImpression() {
                    if (userListener != null) {
                        userListener.onAdImpression();
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (destroyed) {
                        return;
                    }
                    // The first banner success ends the waterfall; the deferred native error is
                    // dropped and not reported.
                    if (waitingFirstBannerOutcome) {
                        waitingFirstBannerOutcome = false;
                        deferredNativeFailure = null;
                    }
                    // From here on, banner failures are treated as refresh failures and only
                    // logged.
                    fallbackBannerHasLoaded = true;
                    if (userListener != null) {
                        userListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdOpened() {
                    if (userListener != null) {
                        userListener.onAdOpened();
                    }
                }
            });

            // The overlay is attached only when the activity is not finishing or destroyed; if
            // fallbackOverlay is still null, the round ends with one failure carrying a setup
            // message.
            attachFallbackOverlay();
            if (fallbackOverlay == null) {
                emitWaterfallAllFailedOnce(deferredNativeFailure, null, "fallback overlay not attached");
                return;
            }
            // Clears any earlier child, so the overlay holds only this AdView.
            fallbackOverlay.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Gravity of the AdView inside the overlay: centered horizontally on the chosen edge.
            lp.gravity = alignTop ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            fallbackOverlay.addView(fallbackAdView, lp);
            // Honors a hide() call made earlier in this round; bannerUiVisible records the result.
            fallbackOverlay.setVisibility(bannerHiddenByUser ? View.GONE : View.VISIBLE);
            bannerUiVisible = !bannerHiddenByUser;
            // The load starts last, after the listeners are set and the view is in the hierarchy,
            // so its first outcome reaches the handlers above.
            fallbackAdView.loadAd(new AdRequest.Builder().build());
        } catch (Throwable t) {
            Log.e(TAG, "beginFallbackBannerPathOnUi: " + t.getMessage());
            emitWaterfallAllFailedOnce(
                    deferredNativeFailure,
                    null,
                    messageWithPrefix("banner setup: ", t)
            );
        }
    }

    /**
     * Returns the prefix followed by the throwable's message; a null message is appended as the
     * text "null".
     */
    private static String messageWithPrefix(String prefix, Throwable t) {
        return new StringBuilder(prefix).append(t.getMessage()).toString();
    }

    /**
     * Logs response extras at debug level, and only when they are non-empty. Any exception while
     * reading them is swallowed, since this only adds diagnostics.
     */
    private static void logLoadAdErrorCause(@NonNull LoadAdError adError) {
        try {
            Bundle extra = null;
            if (adError.getResponseInfo() != null) {
                extra = adError.getResponseInfo().getResponseExtras();
            }
            if (extra != null && !extra.isEmpty()) {
                Log.d(TAG, "[Banner] load error responseExtras=" + extra.toString());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Emits at most one {@link BannerNativeListener_Admob#onAdFailedToLoad}, combining the native and
     * banner failures when both exist.
     *
     * @param nativeError   native first-load error (may be {@code null} if not deferred)
     * @param bannerError   fallback banner load error (may be {@code null} if banner was not attempted)
     * @param setupFailurePayload extra banner setup detail (may be {@code null})
     */
    private void emitWaterfallAllFailedOnce(
            @Nullable AdError nativeError,
            @Nullable LoadAdError bannerError,
            @Nullable String setupFailurePayload
    ) {
        // Cleared first, so a later banner failure in the same round is no longer handled as the
        // first outcome.
        waitingFirstBannerOutcome = false;
        // With no listener there is nothing to emit, but the deferred error is still cleared.
        if (userListener == null) {
            deferredNativeFailure = null;
            return;
        }

        // With both errors, the callback gets code 902 in the waterfall domain, for example
        // message "[Native] code=3 msg=… | [Banner] code=3 msg=…". A banner-only error is copied.
        // A native error with setup detail gets 902 plus the detail. A native-only error is passed
        // as is. With neither, no callback is made.
        if (bannerError != null) {
            if (nativeError != null) {
                Log.w(TAG, "[Waterfall] BOTH_FAILED | emitting single onAdFailedToLoad | native_unit=" + nativeAdUnitId
                        + " | native_code=" + nativeError.getCode()
                        + " | banner_unit=" + bannerAdUnitId
                        + " | banner_code=" + bannerError.getCode());
                AdError combined = new AdError(
                        ERROR_CODE_WATERFALL_ALL_FAILED,
                        "[Native] code=" + nativeError.getCode() + " msg=" + nativeError.getMessage()
                                + " | [Banner] code=" + bannerError.getCode() + " msg=" + bannerError.getMessage(),
                        DOMAIN_WATERFALL
                );
                userListener.onAdFailedToLoad(combined);
            } else {
                Log.w(TAG, "[Waterfall] emit banner-only failure | banner_unit=" + bannerAdUnitId
                        + " | code=" + bannerError.getCode());
                userListener.onAdFailedToLoad(new AdError(
                        bannerError.getCode(),
                        bannerError.getMessage(),
                        bannerError.getDomain()
                ));
            }
        } else if (nativeError != null) {
            if (setupFailurePayload != null) {
                Log.w(TAG, "[Waterfall] emit native + banner_setup failure | native_unit=" + nativeAdUnitId
                        + " | native_code=" + nativeError.getCode()
                        + " | banner_extra=" + setupFailurePayload);
                AdError combined = new AdError(
                        ERROR_CODE_WATERFALL_ALL_FAILED,
                        "[Native] code=" + nativeError.getCode() + " msg=" + nativeError.getMessage()
                                + " | [Banner] " + setupFailurePayload,
                        DOMAIN_WATERFALL
                );
                userListener.onAdFailedToLoad(combined);
            } else {
                Log.w(TAG, "[Waterfall] emit native-only failure | native_unit=" + nativeAdUnitId);
                userListener.onAdFailedToLoad(nativeError);
            }
        }
        // Cleared on every path that reaches here, so the same native error cannot be emitted
        // twice.
        deferredNativeFailure = null;
    }

    /**
     * Orientation-adaptive anchored banner height in device pixels.
     * While the native slot is active, delegates to it.
     */
    public int computeAdaptiveBannerHeightPx() {
        // While native is active, its slot owns the sizing; the code below covers banner mode and
        // the case where no slot exists.
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.computeAdaptiveBannerHeightPx();
        }
        try {
            DisplayMetricsCompat metrics = readDisplayMetrics();
            int widthDp = (int) (metrics.widthPixels / metrics.density);
            widthDp = Math.max(widthDp, 32);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
            return adSize.getHeightInPixels(activity) + BannerNative_Admob.nativeBannerAdaptiveHeightExtrasPx(activity);
        } catch (Throwable t) {
            // If the size call throws, the last fallback height is reused. Otherwise a 50 dp
            // banner is estimated, for example density 3 gives 150 px plus the extras.
            if (lastFallbackBannerHeightPx > 0) {
                return lastFallbackBannerHeightPx;
            }
            float density = activity.getResources().getDisplayMetrics().density;
            return (int) (50f * density) + BannerNative_Admob.nativeBannerAdaptiveHeightExtrasPx(activity);
        }
    }

    /**
     * @return total banner height in pixels (native slot height, or fallback height plus system-bar inset);
     * same units as {@link BannerNative_Admob#getLastBannerHeightPixels()}.
     */
    public int getLastBannerHeightPixels() {
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.getLastBannerHeightPixels();
        }
        // The system bar inset on the anchored edge, which the overlay receives as padding, is
        // added to the banner body height; for example, inset 63 and body 150 give 213.
        int inset = BannerNative_Admob.nativeBannerSystemBarInsetForAlignPx(activity, alignTop);
        int body = lastFallbackBannerHeightPx > 0
                ? lastFallbackBannerHeightPx
                : computeAdaptiveBannerHeightPx();
        return inset + body;
    }

    @NonNull
    public NativeBannerLayoutStyle getBannerLayoutStyle() {
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.getBannerLayoutStyle();
        }
        // The fallback AdView has no layout style, so AUTO is reported in banner mode and when no
        // slot exists.
        return NativeBannerLayoutStyle.AUTO;
    }

    public void setBannerLayoutStyle(@NonNull NativeBannerLayoutStyle style) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Style changes apply only to the native creative and are dropped after the switch
                // to banner.
                if (switchedToBanner) {
                    return;
                }
                if (nativeSlot != null) {
                    nativeSlot.setBannerLayoutStyle(style);
                }
            }
        });
    }

    /**
     * @return ad source id from the native slot or fallback {@link AdView}; empty if unknown
     */
    @NonNull
    public String getAdSourceId() {
        // Native mode delegates to the slot and maps null to empty; otherwise it reads the loaded
        // adapter info from the fallback AdView's response, returning empty when any link in that
        // chain is null.
        if (!switchedToBanner && nativeSlot != null) {
            String s = nativeSlot.getAdSourceId();
            return s != null ? s : "";
        }
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            if (rs != null) {
                AdapterResponseInfo info = rs.getLoadedAdapterResponseInfo();
                if (info != null) {
                    String id = info.getAdSourceId();
                    return id != null ? id : "";
                }
            }
        }
        return "";
    }

    /**
     * @return delegates to {@link BannerNative_Admob#getAdUnitId()} when on native creative, else fallback banner unit id.
     */
    @Nullable
    public String getAdUnitId() {
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.getAdUnitId();
        }
        // In banner mode the configured banner id is returned; the result is null when neither
        // side has a unit to report.
        if (switchedToBanner && !TextUtils.isEmpty(bannerAdUnitId)) {
            return bannerAdUnitId;
        }
        return null;
    }

    @NonNull
    public String getAdSourceInstanceId() {
        if (!switchedToBanner && nativeSlot != null) {
            String s = nativeSlot.getAdSourceInstanceId();
            return s != null ? s : "";
        }
        // Same lookup pattern as getAdSourceId, reading the instance id instead.
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            if (rs != null) {
                AdapterResponseInfo info = rs.getLoadedAdapterResponseInfo();
                if (info != null) {
                    String id = info.getAdSourceInstanceId();
                    return id != null ? id : "";
                }
            }
        }
        return "";
    }

    @NonNull
    public String getAdSourceInstanceName() {
        if (!switchedToBanner && nativeSlot != null) {
            String s = nativeSlot.getAdSourceInstanceName();
            return s != null ? s : "";
        }
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            if (rs != null) {
                AdapterResponseInfo info = rs.getLoadedAdapterResponseInfo();
                if (info != null) {
                    String name = info.getAdSourceInstanceName();
                    return name != null ? name : "";
                }
            }
        }
        return "";
    }

    @NonNull
    public String getAdSourceName() {
        if (!switchedToBanner && nativeSlot != null) {
            String s = nativeSlot.getAdSourceName();
            return s != null ? s : "";
        }
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            if (rs != null) {
                AdapterResponseInfo info = rs.getLoadedAdapterResponseInfo();
                if (info != null) {
                    String name = info.getAdSourceName();
                    return name != null ? name : "";
                }
            }
        }
        return "";
    }

    @Nullable
    public String getMediationAdapterClassName() {
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.getMediationAdapterClassName();
        }
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            // Reads the adapter class name from the fallback response; null before any response
            // exists.
            if (rs != null) {
                return rs.getMediationAdapterClassName();
            }
        }
        return null;
    }

    @Nullable
    public String getMediationValueByKey(@NonNull String key) {
        if (!switchedToBanner && nativeSlot != null) {
            return nativeSlot.getMediationValueByKey(key);
        }
        if (fallbackAdView != null) {
            ResponseInfo rs = fallbackAdView.getResponseInfo();
            if (rs != null) {
                // Looks up the key in the fallback response extras; null when there is no
                // response, no extras or no such key.
                Bundle extras = rs.getResponseExtras();
                if (extras != null) {
                    return extras.getString(key);
                }
            }
        }
        return null;
    }

    public void show() {
        if (destroyed) {
            return;
        }
        // Cleared on the calling thread, so a fallback overlay built after this call starts
        // visible.
        bannerHiddenByUser = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In banner mode the overlay is shown and insets are requested again, so its
                // padding matches the current system bars.
                if (switchedToBanner) {
                    bannerUiVisible = true;
                    if (fallbackOverlay != null) {
                        fallbackOverlay.setVisibility(View.VISIBLE);
                        installFallbackOverlayWindowInsetsIfNeeded();
                    }
                    return;
                }
                if (nativeSlot != null) {
                    // Pushes the stored alignment to the slot before showing it.
                    nativeSlot.setAlignTop(alignTop);
                    nativeSlot.show();
                }
            }
        });
    }

    public void show(boolean alignTop) {
        // The new edge is stored before posting, so the posted code and any slot or overlay
        // created later use it.
        this.alignTop = alignTop;
        bannerHiddenByUser = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (switchedToBanner) {
                    bannerUiVisible = true;
                    // The overlay and the AdView inside it each carry gravity, and both are
                    // updated so the banner moves to the new edge.
                    updateFallbackOverlayGravity();
                    if (fallbackAdView != null) {
                        ViewGroup.LayoutParams lpAd = fallbackAdView.getLayoutParams();
                        if (lpAd instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) lpAd).gravity = NativeBannerAndNormalBanner_Admob.this.alignTop
                                    ? (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                                    : (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            fallbackAdView.setLayoutParams(lpAd);
                        }
                    }
                    if (fallbackOverlay != null) {
                        fallbackOverlay.setVisibility(View.VISIBLE);
                        installFallbackOverlayWindowInsetsIfNeeded();
                    }
                    return;
                }
                if (nativeSlot != null) {
                    nativeSlot.show(alignTop);
                }
            }
        });
    }

    /**
     * Pauses the fallback banner and the native slot.
     */
    public void onPause() {
        // Each object is checked for null, because at most one of the native slot and the fallback
        // AdView exists at a time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fallbackAdView != null) {
                    fallbackAdView.pause();
                }
                if (nativeSlot != null) {
                    nativeSlot.onPause();
                }
            }
        });
    }

    public void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fallbackAdView != null) {
                    fallbackAdView.resume();
                }
                if (nativeSlot != null) {
                    nativeSlot.onResume();
                }
            }
        });
    }

    public void destroy() {
        // Flags are set at once on the calling thread, so load callbacks that arrive before the
        // posted teardown runs are ignored.
        destroyed = true;
        deferredNativeFailure = null;
        waitingFirstBannerOutcome = false;
        hybridNativeHadSuccessfulLoad = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tearDownFallbackUi();
                if (nativeSlot != null) {
                    nativeSlot.destroy();
                    nativeSlot = null;
                }
            }
        });
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        // Stored so the next native slot built by loadAd inherits it; the fallback AdView is not
        // affected.
        this.autoRefreshEnabled = enabled;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!switchedToBanner && nativeSlot != null) {
                    nativeSlot.setAutoRefreshEnabled(enabled);
                }
            }
        });
    }

    public void setAlignTop(boolean alignTop) {
        this.alignTop = alignTop;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (switchedToBanner) {
                    updateFallbackOverlayGravity();
                    if (fallbackAdView != null) {
                        ViewGroup.LayoutParams lpAd = fallbackAdView.getLayoutParams();
                        if (lpAd instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) lpAd).gravity = NativeBannerAndNormalBanner_Admob.this.alignTop
                                    ? (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                                    : (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            fallbackAdView.setLayoutParams(lpAd);
                        }
                    }
                    // Insets are requested again so the overlay padding follows the new edge.
                    installFallbackOverlayWindowInsetsIfNeeded();
                    return;
                }
                if (nativeSlot != null) {
                    nativeSlot.setAlignTop(alignTop);
                }
            }
        });
    }

    public void hide() {
        // Flags are set immediately; bannerHiddenByUser is read when the fallback overlay is first
        // shown, so a hide() before the switch still applies.
        bannerHiddenByUser = true;
        bannerUiVisible = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In banner mode only the overlay is hidden; the AdView is kept and show() can
                // reveal it again.
                if (switchedToBanner && fallbackOverlay != null) {
                    fallbackOverlay.setVisibility(View.GONE);
                    return;
                }
                if (nativeSlot != null) {
                    nativeSlot.hide();
                }
            }
        });
    }

    private void attachFallbackOverlay() {
        // Returns without creating an overlay when the activity is missing, finishing or
        // destroyed.
        if (!isActivityUsable()) {
            return;
        }
        // An overlay that is still attached is reused; only its gravity and insets are refreshed.
        if (fallbackOverlay != null && fallbackOverlay.getParent() != null) {
            updateFallbackOverlayGravity();
            installFallbackOverlayWindowInsetsIfNeeded();
            return;
        }
        fallbackOverlay = new FrameLayout(activity);
        // The container takes no clicks or focus itself and does not clip children or padding, so
        // the AdView inside keeps its own input and drawing.
        fallbackOverlay.setClickable(false);
        fallbackOverlay.setFocusable(false);
        fallbackOverlay.setClipChildren(false);
        fallbackOverlay.setClipToPadding(false);
        /* Full width, content height, anchored to top or bottom,
         * so the overlay only covers the banner area. */
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = alignTop ? Gravity.TOP : Gravity.BOTTOM;
        fallbackOverlay.setLayoutParams(lp);
        // Added to the decor view so it floats above the activity content; if the decor is not a
        // ViewGroup, the overlay stays detached.
        View decor = activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            ((ViewGroup) decor).addView(fallbackOverlay, lp);
        }
        installFallbackOverlayWindowInsetsIfNeeded();
    }

    private void installFallbackOverlayWindowInsetsIfNeeded() {
        if (fallbackOverlay == null) {
            return;
        }
        // The listener is installed once per overlay, while insets are requested on every call, so
        // padding is recomputed after a visibility or gravity change.
        if (!fallbackOverlayWindowInsetsInstalled) {
            ViewInsetsCompat.setWindowInsetsListener(fallbackOverlay,
                    new OverlayInsetsListener(this, (byte) 17));
            fallbackOverlayWindowInsetsInstalled = true;
        }
        ViewInsetsRequester.requestInsets(fallbackOverlay);
    }

    private boolean isActivityUsable() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Entry point used by the overlay insets listener. */
    public static WindowInsetsHolder applyFallbackOverlayInsets(NativeBannerAndNormalBanner_Admob banner, View v,
            WindowInsetsHolder insets) {
        // Static bridge that lets the insets listener, which was given this instance at install
        // time, reach the private padding logic.
        return banner.applyWindowInsetsToOverlay(v, insets);
    }

    private WindowInsetsHolder applyWindowInsetsToOverlay(View v, WindowInsetsHolder insets) {
        // Pads the overlay by the system bar insets on the aligned edge, then returns the same
        // insets object.
        BannerNative_Admob.applySystemBarInsetsPaddingToBannerOverlay(
                (FrameLayout) v, insets, alignTop);
        return insets;
    }

    private void tearDownFallbackUi() {
        if (fallbackOverlay != null) {
            try {
                // Errors while removing the listener are ignored, so teardown goes on to remove
                // the views.
                ViewInsetsCompat.setWindowInsetsListener(fallbackOverlay, null);
            } catch (Throwable ignored) {
            }
            // Reset so a later overlay installs its own listener.
            fallbackOverlayWindowInsetsInstalled = false;
            fallbackOverlay.removeAllViews();
            ViewParent p = fallbackOverlay.getParent();
            // Detached from whichever parent holds it, normally the decor view.
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(fallbackOverlay);
            }
            fallbackOverlay = null;
        }
        if (fallbackAdView != null) {
            // The AdView is destroyed after it has been removed from the overlay.
            fallbackAdView.destroy();
            fallbackAdView = null;
        }
        // Reset so the next fallback round handles its first failure as a first-load failure.
        fallbackBannerHasLoaded = false;
    }

    private DisplayMetricsCompat readDisplayMetrics() {
        // Reads the resources' display metrics at call time, so the width follows the current
        // orientation.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new DisplayMetricsCompat(dm.widthPixels, dm.density);
    }

    private void updateFallbackOverlayGravity() {
        if (fallbackOverlay == null) {
            return;
        }
        ViewGroup.LayoutParams lp = fallbackOverlay.getLayoutParams();
        // Only the overlay's own gravity changes here; callers that need it update the AdView's
        // gravity separately.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = alignTop ? Gravity.TOP : Gravity.BOTTOM;
            fallbackOverlay.setLayoutParams(lp);
        }
    }
}

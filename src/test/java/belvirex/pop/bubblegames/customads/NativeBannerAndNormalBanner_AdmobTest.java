/*
 * Robolectric tests for NativeBannerAndNormalBanner_Admob, which first loads a native ad. If that
 * fails and a banner unit was given, it loads an AdView inside a FrameLayout overlay attached to
 * the window decor view. AdHandOver queues answers for successive loads and records the load
 * count, last request, unit id and listener; reset() in setUp stops these leaking between tests.
 * The Recorder turns listener calls into strings, so each test asserts the exact event sequence.
 * Loads finish only when the main looper is idled.
 */
package belvirex.pop.bubblegames.customads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdHandOver;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAndNormalBanner_AdmobTest {

    /**
     * The Recorder string for a native no-fill error forwarded unchanged: "failed", code 3,
     * message, then the error domain.
     */
    private static final String NO_FILL = "failed 3 No fill. com.google.android.gms.ads";

    private Activity activity;
    private final BannerNative_AdmobTest.Recorder listener = new BannerNative_AdmobTest.Recorder();
    private NativeBannerAndNormalBanner_Admob banner;

    @Before
    public void setUp() {
        AdHandOver.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new NativeBannerAndNormalBanner_Admob(activity, listener);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static NativeAd nativeAd() {
        return new BannerNative_AdmobTest.TestAd("Bubble Pop", null, "Play", null, null);
    }

    /** The decor child overlay holding a view of the given class, or null. */
    private FrameLayout overlayOf(Class<?> kind) {
        // The native slot and the banner overlay are both decor children, so they are told apart
        // by the class of their first child.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View c = decor.getChildAt(i);
            if (c instanceof FrameLayout && ((FrameLayout) c).getChildCount() > 0
                    && kind.isInstance(((FrameLayout) c).getChildAt(0))) {
                return (FrameLayout) c;
            }
        }
        return null;
    }

    private static int gravity(View v) {
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
    }

    /** Native fails, the banner gets the given answer. */
    private void loadIntoFallback(Object bannerAnswer) {
        // Answers are consumed in order: the first goes to the native load, the second to the
        // banner fallback.
        AdHandOver.serve(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null));
        AdHandOver.serve(bannerAnswer);
        banner.loadAd("native-unit", "banner-unit");
        // Runs tasks already posted without moving the clock, which is enough for the load
        // callbacks.
        idle(0);
    }

    @Test
    public void nativeSuccessShowsTheSlotWithTheWrapperStateAndLoadAfterDestroyIsDropped() {
        // Alignment and auto-refresh are set before the load because the slot created for that
        // load copies them.
        banner.setAlignTop(true);
        banner.setAutoRefreshEnabled(false);
        AdHandOver.serve(nativeAd());
        banner.loadAd("native-unit", "banner-unit", 30, "level", "7");
        idle(0);

        assertEquals(List.of("loaded"), listener.events);
        assertEquals("native-unit", banner.getAdUnitId());
        // The custom key and value given to loadAd are expected in the request's custom targeting.
        assertEquals("7", AdHandOver.lastRequest.getCustomTargeting().getString("level"));
        assertNull(overlayOf(AdView.class));
        // The slot made for this load takes the wrapper's alignment and refresh switch.
        assertEquals(Gravity.TOP, gravity(overlayOf(NativeAdView.class)));
        // Two minutes pass with auto-refresh off, and no second load is made.
        idle(120_000);
        assertEquals(1, AdHandOver.loadCount);

        // destroy removes the native slot, and a load issued after destroy is dropped, so the load
        // count stays at 1.
        banner.destroy();
        assertNull(overlayOf(NativeAdView.class));
        banner.loadAd("native-unit", "banner-unit");
        idle(0);
        assertEquals(1, AdHandOver.loadCount);
    }

    @Test
    public void failedNativeFallsBackToABannerInADecorOverlay() {
        // The banner is expected at the bottom by default and at the full screen width in dp,
        // widthPixels / density truncated: for example 1080 px at density 2.625 gives 411.
        loadIntoFallback(BannerNative_AdmobTest.mediatedInfo());

        assertEquals(List.of("loaded"), listener.events);
        FrameLayout overlay = overlayOf(AdView.class);
        assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        assertEquals(Gravity.BOTTOM, gravity(overlay));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        AdView adView = (AdView) overlay.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(adView));
        assertEquals("banner-unit", AdHandOver.lastAdUnitId);
        assertEquals("banner-unit", banner.getAdUnitId());
        float density = activity.getResources().getDisplayMetrics().density;
        int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        assertEquals(widthDp, adView.getAdSize().getWidth());
        assertNull(overlayOf(NativeAdView.class));

        // The adaptive height is the ad size in pixels plus the extras. The last recorded height
        // also adds the system bar inset for bottom alignment (false means not top).
        int body = adView.getAdSize().getHeightInPixels(activity)
                + BannerNative_Admob.nativeBannerAdaptiveHeightExtrasPx(activity);
        assertEquals(body, banner.computeAdaptiveBannerHeightPx());
        assertEquals(body + BannerNative_Admob.nativeBannerSystemBarInsetForAlignPx(activity, false),
                banner.getLastBannerHeightPixels());
        BannerNative_AdmobTest.assertReadsMediatedInfo(banner.getAdSourceId(), banner.getAdSourceInstanceId(),
                banner.getAdSourceInstanceName(), banner.getAdSourceName(), banner.getMediationAdapterClassName(),
                banner.getMediationValueByKey("mediation_group"));
        assertSame(NativeBannerLayoutStyle.AUTO, banner.getBannerLayoutStyle());

        // A later refresh failure of the shown banner is only logged.
        adView.getAdListener().onAdFailedToLoad(new LoadAdError(0, "x", "d", null, null));
        assertEquals(List.of("loaded"), listener.events);
    }

    @Test
    public void failuresOfBothStagesGiveOneCombinedError() {
        // When both stages fail, one error with code 902 is reported, joining the native part and
        // the banner part.
        loadIntoFallback(new LoadAdError(0, "Internal error.", "com.google.android.gms.ads", null, null));
        assertEquals(List.of("failed 902 [Native] code=3 msg=No fill. | [Banner] code=0 msg=Internal error. "
                + "belvirex.pop.bubblegames.customads"), listener.events);

        // A finishing activity takes no overlay: that counts as the banner's failure.
        banner.loadAd("native-unit", "banner-unit");
        activity.finish();
        idle(0);
        assertEquals("failed 902 [Native] code=3 msg=No fill. | [Banner] fallback overlay not attached "
                + "belvirex.pop.bubblegames.customads", listener.events.get(1));
        assertEquals(2, listener.events.size());
    }

    @Test
    public void withoutABannerUnitTheNativeErrorIsForwardedAsIs() {
        // Nothing is served, so each native load ends in no-fill. Without a banner unit, whether
        // null or from the one-argument overload, that error is forwarded unchanged and no overlay
        // is created.
        banner.loadAd("native-unit", (String) null);
        idle(0);
        banner.loadAd("native-unit");
        idle(0);
        assertEquals(List.of(NO_FILL, NO_FILL), listener.events);
        assertEquals(2, AdHandOver.loadCount);
        assertNull(overlayOf(AdView.class));
    }

    @Test
    public void eventsFromEitherPathReachTheListener() {
        NativeAd ad = nativeAd();
        AdHandOver.serve(ad);
        banner.loadAd("native-unit", "banner-unit");
        idle(0);
        AdHandOver.lastAdListener.onAdClicked();
        // Paid events are recorded as precision, value in micros, then currency: AdValue(1, "USD",
        // 1500) becomes "paid 1 1500 USD".
        ad.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 1500L));

        loadIntoFallback(new ResponseInfo(null, null, null));
        AdView adView = (AdView) overlayOf(AdView.class).getChildAt(0);
        adView.getAdListener().onAdImpression();
        adView.getAdListener().onAdOpened();
        adView.getAdListener().onAdClosed();
        adView.getOnPaidEventListener().onPaidEvent(new AdValue(2, "EUR", 7L));
        assertEquals(List.of("loaded", "clicked", "paid 1 1500 USD", "loaded", "impression", "opened", "closed",
                "paid 2 7 EUR"), listener.events);
    }

    @Test
    public void fallbackShowHideAlignPauseAndDestroy() {
        AdHandOver.serve(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null));
        AdHandOver.serve(new ResponseInfo(null, null, null));
        banner.loadAd("native-unit", "banner-unit");
        // A hide() while the native load runs holds for the fallback.
        banner.hide();
        idle(0);
        FrameLayout overlay = overlayOf(AdView.class);
        AdView adView = (AdView) overlay.getChildAt(0);
        assertEquals(View.GONE, overlay.getVisibility());

        // show(true) aligns to the top, which moves the overlay and the AdView inside it together.
        banner.show(true);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(Gravity.TOP, gravity(overlay));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(adView));
        banner.setAlignTop(false);
        assertEquals(Gravity.BOTTOM, gravity(overlay));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(adView));
        banner.hide();
        assertEquals(View.GONE, overlay.getVisibility());
        banner.show();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Pause and resume reach the fallback AdView.
        banner.onPause();
        assertTrue(adView.isPaused());
        banner.onResume();
        assertFalse(adView.isPaused());

        // destroy detaches the overlay and destroys the AdView. A later show() does nothing and
        // adds no events.
        banner.destroy();
        assertNull(overlay.getParent());
        assertTrue(adView.isDestroyed());
        banner.show();
        assertEquals(List.of("loaded"), listener.events);
    }

    @Test
    public void fallbackOverlayIsPaddedOnTheAlignedSide() {
        loadIntoFallback(new ResponseInfo(null, null, null));
        FrameLayout overlay = overlayOf(AdView.class);
        // Only the aligned side is padded: bottom alignment gives 48 px of bottom padding. After
        // switching to the top it gives 24 px of top padding and clears the bottom.
        WindowInsets insets = BannerNative_AdmobTest.barInsets();
        assertNotNull(overlay.dispatchApplyWindowInsets(insets));
        assertEquals(48, overlay.getPaddingBottom());
        banner.setAlignTop(true);
        overlay.dispatchApplyWindowInsets(insets);
        assertEquals(24, overlay.getPaddingTop());
        assertEquals(0, overlay.getPaddingBottom());
    }
}

/*
 * Robolectric tests of BannerNative_Admob, a native banner that loads through AdHandOver, renders
 * into a FrameLayout overlay on the activity's decor view and reports to a listener. AdHandOver is
 * reset before each test. serve decides what the next load returns, and with nothing served a load
 * fails with no fill, code 3. Time moves only through idle, which runs the main-looper tasks due
 * within the span. Refresh and retry timings are therefore checked by advancing the clock to just
 * short of and just past each deadline.
 */
package belvirex.pop.bubblegames.customads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdHandOver;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.WindowInsetsHolder;

@RunWith(RobolectricTestRunner.class)
public class BannerNative_AdmobTest {

    /** A native ad with the assets a test gives it. */
    static class TestAd extends NativeAd {
        String headline;
        String body;
        String cta;
        String store;
        String advertiser;
        String price;
        Double rating;
        Image icon;
        List<Image> images;
        MediaContent media;
        ResponseInfo info;

        /**
         * Advertiser, price, icon, images, media and response info start null, and tests that need
         * them set them directly.
         */
        TestAd(String headline, String body, String cta, String store, Double rating) {
            this.headline = headline;
            this.body = body;
            this.cta = cta;
            this.store = store;
            this.rating = rating;
        }

        /**
         * Each getter returns its field as set, so an unset asset shows how the banner handles a
         * missing value.
         */
        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return body; }
        @Override public String getCallToAction() { return cta; }
        @Override public String getStore() { return store; }
        @Override public String getAdvertiser() { return advertiser; }
        @Override public String getPrice() { return price; }
        @Override public Double getStarRating() { return rating; }
        @Override public Image getIcon() { return icon; }
        @Override public List<Image> getImages() { return images; }
        @Override public MediaContent getMediaContent() { return media; }
        @Override public ResponseInfo getResponseInfo() { return info; }
    }

    /**
     * Wraps a drawable as a native ad image so a test can check that the icon view shows that
     * exact object.
     */
    static NativeAd.Image image(Drawable d) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return d;
            }
        };
    }

    /** A mediated response: the adapter, its ad source and one extra. */
    static ResponseInfo mediatedInfo() {
        // One extra under mediation_group lets getMediationValueByKey be checked against a known
        // value.
        Bundle extras = new Bundle();
        extras.putString("mediation_group", "g1");
        // The adapter class name comes first, then the ad source id, instance id, instance name
        // and source name, matching what assertReadsMediatedInfo expects.
        return new ResponseInfo("com.example.Adapter", new AdapterResponseInfo("1", "2", "inst", "AdMob"), extras);
    }

    /** Checks what a banner's getters read from {@link #mediatedInfo()}. */
    static void assertReadsMediatedInfo(String sourceId, String instanceId, String instanceName, String sourceName,
            String adapterClassName, String mediationGroup) {
        assertEquals("1", sourceId);
        assertEquals("2", instanceId);
        assertEquals("inst", instanceName);
        assertEquals("AdMob", sourceName);
        assertEquals("com.example.Adapter", adapterClassName);
        assertEquals("g1", mediationGroup);
    }

    /** A shown status bar of 24 px on top and a shown navigation bar of 48 px at the bottom. */
    static WindowInsets barInsets() {
        // Uses the API 30 builder; the distinct 24 and 48 let padding tests tell which bar was
        // applied.
        return new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setVisible(WindowInsets.Type.statusBars(), true)
                .setVisible(WindowInsets.Type.navigationBars(), true)
                .build();
    }

    /** Records each listener call as one line. */
    static class Recorder implements BannerNativeListener_Admob {
        /**
         * Events are kept in call order, so tests compare the whole sequence at once.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoaded() { events.add("loaded"); }
        /**
         * Failures record code, message and domain, which gives "failed 3 No fill." followed by
         * the domain for a no-fill.
         */
        @Override public void onAdFailedToLoad(AdError e) { events.add("failed " + e.getCode() + " " + e.getMessage() + " " + e.getDomain()); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdImpression() { events.add("impression"); }
        /**
         * Paid events record the precision type, the value and the currency code, in that order.
         */
        @Override public void onPaidEvent(int p, long v, String c) { events.add("paid " + p + " " + v + " " + c); }
    }

    private ActivityController<Activity> controller;
    private Activity activity;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        // Counters and served results are static in AdHandOver, so each test starts from a reset
        // state.
        AdHandOver.reset();
        // setup drives the activity to resumed, so the banner can attach to a live window at once.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms and moves the clock forward; idle(0) runs only
        // the tasks already due, such as a posted load result.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
    }

    private NativeAdView shownBanner() {
        FrameLayout overlay = overlay();
        // The last child is the newest ad view, because the old and new views share the overlay
        // for a while during a refresh.
        return overlay == null ? null : (NativeAdView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    private FrameLayout overlay() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View c = decor.getChildAt(i);
            // The overlay is found by its shape, not an id: a FrameLayout on the decor whose first
            // child is a NativeAdView; the method returns null when there is none.
            if (c instanceof FrameLayout && ((FrameLayout) c).getChildCount() > 0
                    && ((FrameLayout) c).getChildAt(0) instanceof NativeAdView) {
                return (FrameLayout) c;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsStoreAdIntoBottomOverlayAndReportsLoadedOnce() {
        // This ad has a store and a rating; the plain test's ad has neither and gets the strip-row
        // layout instead.
        TestAd ad = new TestAd("Bubble Pop", null, "Install", "Google Play", 4.5);
        Drawable iconDrawable = new ColorDrawable(Color.RED);
        ad.icon = image(iconDrawable);
        AdHandOver.serve(ad);
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        banner.loadAd("unit-store");
        // Nothing shows until the looper runs, because the load result is delivered
        // asynchronously.
        idle(0);

        NativeAdView nav = shownBanner();
        assertSame(ad, nav.getNativeAd());
        assertNotNull(nav.findViewById(R.id.native_banner_top_section));
        assertEquals("Bubble Pop", text(nav, R.id.native_banner_headline));
        assertEquals("Install", text(nav, R.id.native_banner_cta));
        // The store line joins the store name and the rating: "Google Play", a middle dot, 4.5 and
        // a star.
        assertEquals("Google Play \u00b7 4.5 \u2605", text(nav, R.id.native_banner_store));
        assertSame(iconDrawable, ((ImageView) nav.findViewById(R.id.native_banner_icon)).getDrawable());
        // The store text view is also registered with the NativeAdView as its store asset.
        assertSame(nav.findViewById(R.id.native_banner_store), nav.getStoreView());
        FrameLayout overlay = overlay();
        // The overlay is a direct child of the decor view, aligned to the bottom by default and
        // only as tall as its content.
        assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) overlay.getLayoutParams()).gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, overlay.getLayoutParams().height);
        // The ad view's height is the adaptive banner height that the banner computes itself.
        assertEquals(banner.computeAdaptiveBannerHeightPx(), nav.getLayoutParams().height);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Exactly one loaded event arrives, with no duplicate from rendering.
        assertEquals(List.of("loaded"), listener.events);
        assertEquals("unit-store", AdHandOver.lastAdUnitId);
    }

    @Test
    public void loadsPlainAdWithBodyAndTargeting() {
        AdHandOver.serve(new TestAd("Pop", "Match three bubbles", "Play", null, 0.0));
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        // The extra arguments are a 20-second refresh interval and one custom targeting pair,
        // level=7.
        banner.loadAd("unit-plain", 20, "level", "7");
        idle(0);

        NativeAdView nav = shownBanner();
        assertNotNull(nav.findViewById(R.id.native_banner_strip_row));
        assertEquals("Match three bubbles", text(nav, R.id.native_banner_body));
        // With no store and a zero rating the store line is hidden, and with no icon the icon view
        // is GONE too.
        assertEquals(View.GONE, nav.findViewById(R.id.native_banner_store).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.native_banner_icon).getVisibility());
        // The request built for the load carries the targeting pair.
        assertEquals("7", AdHandOver.lastRequest.getCustomTargeting().getString("level"));
        assertEquals(List.of("loaded"), listener.events);
    }

    @Test
    public void emptyUnitIdSendsNoRequest() {
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        // Neither an empty nor a null unit id sends a request or schedules a retry, even after a
        // minute.
        banner.loadAd("");
        banner.loadAd(null, 30);
        idle(60_000);
        assertEquals(0, AdHandOver.loadCount);
        assertTrue(listener.events.isEmpty());
        // A load that is ignored does not store its unit id either.
        assertNull(banner.getAdUnitId());
    }

    @Test
    public void failedLoadsAreReportedAndRetriedWhileVisibleAfter10Then20Then30Seconds() {
        AdHandOver.serve(new TestAd("Pop", null, "Play", null, null));
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        // The served ad goes to the first load; the refresh at 30 s finds nothing served and fails
        // with no fill.
        banner.loadAd("unit", 30);
        idle(0);
        // Advancing 30.5 s crosses the 30 s refresh, and its failure is the event right after
        // loaded.
        idle(30_500);
        assertEquals(2, AdHandOver.loadCount);
        assertEquals("failed 3 No fill. com.google.android.gms.ads", listener.events.get(1));
        // Each pair of checks sits 1 s before a deadline and just after it: retries come at 40 s,
        // 60 s and 90 s, that is 10, 20 and 30 s after each failure.
        idle(9_000);
        assertEquals(2, AdHandOver.loadCount);
        idle(1_000);
        assertEquals(3, AdHandOver.loadCount);
        idle(19_000);
        assertEquals(3, AdHandOver.loadCount);
        idle(1_000);
        assertEquals(4, AdHandOver.loadCount);
        idle(29_000);
        assertEquals(4, AdHandOver.loadCount);
        idle(1_000);
        assertEquals(5, AdHandOver.loadCount);
        // A served error is reported as given; the retry at 120 s is again 30 s after the failure
        // at 90 s, so the delay stays at 30 s once reached, and it fails with code 0 as the sixth
        // event.
        AdHandOver.serve(new LoadAdError(0, "Internal error.", "com.google.android.gms.ads", null, null));
        idle(30_000);
        assertEquals("failed 0 Internal error. com.google.android.gms.ads", listener.events.get(5));
    }

    @Test
    public void failedFirstLoadWhileHiddenIsNotRetried() {
        // With no show and no successful load the banner never became visible, so a no-fill is not
        // retried within two minutes.
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        banner.loadAd("unit");
        idle(120_000);
        assertEquals(1, AdHandOver.loadCount);
        assertEquals(List.of("failed 3 No fill. com.google.android.gms.ads"), listener.events);
    }

    @Test
    public void renderFailureReports903AndDestroysTheAd() {
        TestAd ad = new TestAd("Pop", null, "Play", null, null);
        AdHandOver.serve(ad);
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        banner.loadAd("unit");
        // Finishing the activity before the load is delivered leaves no overlay container to
        // render into.
        activity.finish();
        idle(0);
        // The ad that cannot be shown is destroyed and reported as error 903.
        assertTrue(ad.isDestroyed());
        assertEquals(List.of("failed 903 Native banner render: overlay container not available "
                + "belvirex.pop.bubblegames.customads"), listener.events);
    }

    @Test
    public void refreshSwapsInTheNewAdAndRetiresTheOldOneFramesLater() {
        TestAd first = new TestAd("First", null, "Play", null, null);
        TestAd second = new TestAd("Second", null, "Play", null, null);
        // What the screen holds when the second ad reports loaded.
        List<String> atSwap = new ArrayList<>();
        // The spy takes a snapshot of the overlay at each loaded event, before the old ad is
        // retired.
        Recorder spy = new Recorder() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FrameLayout overlay = overlay();
                // Records the child count, the first child's visibility and whether the first ad
                // is destroyed.
                atSwap.add(overlay.getChildCount() + " " + overlay.getChildAt(0).getVisibility() + " " + first.isDestroyed());
            }
        };
        AdHandOver.serve(first);
        BannerNative_Admob banner = new BannerNative_Admob(activity, spy);
        // Even with a 5 s interval there is no refresh by 14 s but there is one by 16 s, so short
        // intervals are raised to a minimum between those times.
        banner.loadAd("unit", 5);
        idle(0);
        AdHandOver.serve(second);
        idle(14_000);
        assertEquals(1, AdHandOver.loadCount);
        idle(2_000);
        // At the second load both views are in the overlay, the old one already GONE and its ad
        // still alive; the old ad is destroyed afterwards, leaving one child.
        assertEquals(List.of("1 0 false", "2 " + View.GONE + " false"), atSwap);
        assertSame(second, shownBanner().getNativeAd());
        assertTrue(first.isDestroyed());
        assertEquals(1, overlay().getChildCount());

        // The same ad returned again stays alive.
        AdHandOver.serve(second);
        // By 32 s the next refresh has run and returned the ad already shown, which is kept rather
        // than destroyed.
        idle(16_000);
        assertEquals(3, AdHandOver.loadCount);
        assertFalse(second.isDestroyed());
        assertSame(second, shownBanner().getNativeAd());
    }

    @Test
    public void showHideAlignPauseResumeAndAutoRefresh() {
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        // Calling show(true) before any load aligns the overlay to the top once it is built.
        banner.show(true);
        AdHandOver.serve(new TestAd("Pop", null, "Play", null, null));
        banner.loadAd("unit");
        idle(0);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) overlay().getLayoutParams()).gravity);
        banner.setAlignTop(false);
        // A change of alignment applies at once to the existing overlay's gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) overlay().getLayoutParams()).gravity);

        banner.hide();
        assertEquals(View.GONE, overlay().getVisibility());
        // While the banner is hidden, a minute passes with no refresh.
        idle(60_000);
        assertEquals(1, AdHandOver.loadCount);
        banner.show();
        assertEquals(View.VISIBLE, overlay().getVisibility());

        // Pausing the activity also stops refreshes.
        controller.pause();
        idle(60_000);
        assertEquals(1, AdHandOver.loadCount);
        // Back from another screen that took the overlay away: it is rebuilt with the ad.
        FrameLayout gone = overlay();
        ((ViewGroup) gone.getParent()).removeView(gone);
        // Resume rebuilds the removed overlay with the current ad and restarts the refresh timer,
        // which fires within 30 s.
        controller.resume();
        assertNotNull(shownBanner());
        idle(30_000);
        assertEquals(2, AdHandOver.loadCount);

        // With auto refresh off, no load happens for two minutes; turning it back on brings one
        // within 30 s.
        banner.setAutoRefreshEnabled(false);
        idle(120_000);
        assertEquals(2, AdHandOver.loadCount);
        banner.setAutoRefreshEnabled(true);
        idle(30_000);
        assertEquals(3, AdHandOver.loadCount);
    }

    @Test
    public void destroyRemovesTheBannerAndDropsLateLoads() {
        AdHandOver.serve(new TestAd("Pop", null, "Play", null, null));
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        banner.loadAd("unit");
        idle(0);
        TestAd shown = (TestAd) shownBanner().getNativeAd();
        // destroy removes the overlay and destroys the shown ad.
        banner.destroy();
        assertNull(overlay());
        assertTrue(shown.isDestroyed());

        TestAd late = new TestAd("Late", null, "Play", null, null);
        AdHandOver.serve(late);
        banner.loadAd("unit");
        // A load still in flight at destroy delivers an ad that is destroyed on arrival, never
        // shown, and no second loaded event is sent.
        banner.destroy();
        idle(0);
        assertTrue(late.isDestroyed());
        // Pausing and resuming after destroy does not rebuild the overlay.
        controller.pause().resume();
        assertNull(overlay());
        assertEquals(List.of("loaded"), listener.events);
    }

    @Test
    public void adEventsReachTheListener() {
        TestAd ad = new TestAd("Pop", null, "Play", null, null);
        AdHandOver.serve(ad);
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        banner.loadAd("unit");
        idle(0);
        // Events fired on the ad listener given to the load map one to one onto the banner
        // listener, in order.
        AdHandOver.lastAdListener.onAdImpression();
        AdHandOver.lastAdListener.onAdClicked();
        AdHandOver.lastAdListener.onAdOpened();
        AdHandOver.lastAdListener.onAdClosed();
        // The paid-event listener is set on the ad itself, not on the request.
        ad.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 1500L));
        assertEquals(List.of("loaded", "impression", "clicked", "opened", "closed", "paid 1 1500 USD"),
                listener.events);

        // Without a listener the same events are dropped quietly.
        TestAd quiet = new TestAd("Pop", null, "Play", null, null);
        AdHandOver.serve(quiet);
        // With a null listener these calls must not throw; the test passes simply by finishing.
        new BannerNative_Admob(activity, null).loadAd("unit");
        idle(0);
        AdHandOver.lastAdListener.onAdClicked();
        quiet.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 1L));
    }

    @Test
    public void sizesAndResponseInfo() {
        BannerNative_Admob banner = new BannerNative_Admob(activity, listener);
        // Before any load, the getters return 0, empty strings or null, and the layout style is
        // AUTO.
        assertEquals(0, banner.getLastBannerHeightPixels());
        assertEquals("", banner.getAdSourceId());
        assertEquals("", banner.getAdSourceName());
        assertNull(banner.getMediationAdapterClassName());
        assertEquals("", banner.getMediationValueByKey("k"));
        assertSame(NativeBannerLayoutStyle.AUTO, banner.getBannerLayoutStyle());
        float d = activity.getResources().getDisplayMetrics().density;
        // The height extras are 12 dp rounded to pixels, which is 24 px at density 2.
        assertEquals(Math.round(12 * d), BannerNative_Admob.nativeBannerAdaptiveHeightExtrasPx(activity));

        TestAd ad = new TestAd("Pop", null, "Play", null, null);
        ad.info = mediatedInfo();
        AdHandOver.serve(ad);
        banner.loadAd("unit-9");
        idle(0);
        // The last banner height adds the system bar inset for bottom alignment to the adaptive
        // height.
        assertEquals(banner.computeAdaptiveBannerHeightPx()
                        + BannerNative_Admob.nativeBannerSystemBarInsetForAlignPx(activity, false),
                banner.getLastBannerHeightPixels());
        assertReadsMediatedInfo(banner.getAdSourceId(), banner.getAdSourceInstanceId(), banner.getAdSourceInstanceName(),
                banner.getAdSourceName(), banner.getMediationAdapterClassName(), banner.getMediationValueByKey("mediation_group"));
        assertEquals("unit-9", banner.getAdUnitId());
    }

    @Test
    public void overlayIsPaddedByTheAlignedSystemBar() {
        WindowInsets insets = barInsets();
        FrameLayout overlay = new FrameLayout(activity);
        // Top alignment pads by the status bar's 24 px.
        BannerNative_Admob.applySystemBarInsetsPaddingToBannerOverlay(overlay, new WindowInsetsHolder(insets), true);
        assertEquals(24, overlay.getPaddingTop());
        // Bottom alignment clears the top padding and pads by the navigation bar's 48 px.
        BannerNative_Admob.applySystemBarInsetsPaddingToBannerOverlay(overlay, new WindowInsetsHolder(insets), false);
        assertEquals(0, overlay.getPaddingTop());
        assertEquals(48, overlay.getPaddingBottom());
        // Edge-to-edge layout and immersive flags alone leave the bars shown and padded.
        overlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        BannerNative_Admob.applySystemBarInsetsPaddingToBannerOverlay(overlay, new WindowInsetsHolder(insets), false);
        assertEquals(48, overlay.getPaddingBottom());
        // Bars hidden by the legacy flags give no padding.
        overlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // HIDE_NAVIGATION alone drops the bottom padding to 0, even though the insets still report
        // the bar as shown.
        BannerNative_Admob.applySystemBarInsetsPaddingToBannerOverlay(overlay, new WindowInsetsHolder(insets), false);
        assertEquals(0, overlay.getPaddingBottom());
        WindowInsets navHidden = new WindowInsets.Builder(insets).setVisible(WindowInsets.Type.navigationBars(), false).build();
        // On the insets side, a bar marked not visible gives a zero inset for its alignment.
        assertEquals(0, BannerNative_Admob.systemBarInsetForWindowInsetsAlignPx(new WindowInsetsHolder(navHidden), false));

        // The banner's own overlay takes the insets dispatched to it.
        AdHandOver.serve(new TestAd("Pop", null, "Play", null, null));
        new BannerNative_Admob(activity, listener).loadAd("unit");
        idle(0);
        // Dispatching insets to the live overlay runs the banner's own listener, which applies the
        // same bottom padding.
        overlay().dispatchApplyWindowInsets(insets);
        assertEquals(48, overlay().getPaddingBottom());
    }
}

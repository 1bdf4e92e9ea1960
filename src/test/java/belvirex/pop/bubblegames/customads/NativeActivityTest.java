/*
 * Robolectric tests drive NativeActivity through static fields: each test sets curNativeAd, isRV,
 * isAppOpen and mediationAdCallback, builds the activity, then advances the main looper so posted
 * and delayed work runs. The callback appends to events, so each test checks the exact order of
 * opened, reward and closed. Later tests skip the activity and bind each template layout directly,
 * checking which asset views the NativeAdView registers, which views a missing rating, store or
 * icon hides, and how btnSize, the default locale and a shadowed skip mask change the result.
 * These statics outlive a single test, so setUp and tearDown put them back to known values.
 */
package belvirex.pop.bubblegames.customads;

import static android.os.Looper.getMainLooper;
import static belvirex.pop.bubblegames.customads.BannerNative_AdmobTest.image;
import static belvirex.pop.bubblegames.customads.NativeBannerHelpersTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeActivityTest {

    /** The ad a test shows unless it changes an asset. */
    static class Ad extends BannerNative_AdmobTest.TestAd {
        /**
         * Under the US locale the rating 4.46 shows as "4.5". The icon is a red image, and the
         * image list starts empty but can be changed, so a test can add images or null the icon to
         * pick another template.
         */
        Ad() {
            super("Bubble Blast", null, "Install", "Google Play", 4.46);
            icon = image(new ColorDrawable(Color.RED));
            images = new ArrayList<>();
        }
    }

    /**
     * Filled only by the callback set in setUp, so its order is the order the activity reported
     * its events in.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Rating and countdown text are formatted from the default locale, so the expected strings
        // below only hold under US. Tests that switch the locale rely on tearDown to restore it.
        Locale.setDefault(Locale.US);
        // With both flags false the activity runs as an interstitial unless a test changes them.
        NativeActivity.isRV = false;
        NativeActivity.isAppOpen = false;
        NativeActivity.mediationAdCallback = new NativeActivityCallBack() {
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onUserEarnedReward() { events.add("reward"); }
            @Override public void onAdClosed() { events.add("closed"); }
        };
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
        // btnSize is static and read when a layout inflates. The btnSize test sets it to 150, so
        // restoring 100 keeps later layouts at their base size.
        PopTemplateViewFrame.btnSize = 100;
    }

    /**
     * curNativeAd is assigned before the activity is built so that its lifecycle already sees this
     * ad. setup() runs create, start and resume, and idle() then flushes work posted to the main
     * looper.
     */
    private ActivityController<NativeActivity> start(NativeAd ad) {
        NativeActivity.curNativeAd = ad;
        ActivityController<NativeActivity> controller = Robolectric.buildActivity(NativeActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * The paused looper clock moves only here, so every timed step of a countdown runs exactly
     * when a test calls this.
     */
    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showBindsTheMaxTemplateGoesImmersiveAndPlaysTheVideo() {
        Ad ad = new Ad();
        VideoController controller = new VideoController();
        // Video media with its own controller, so the test can check that showing the ad starts
        // playback.
        ad.media = media(true, null, 16f / 9f, controller);
        NativeActivity activity = start(ad).get();

        // Masking with both flags checks that each is set and ignores any other visibility bits.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        PopTemplateViewMax template = activity.findViewById(R.id.pop_template_max);
        NativeAdView adView = template.getNativeAdView();
        assertSame(ad, adView.getNativeAd());
        assertEquals("Bubble Blast", text(activity, R.id.primary));
        assertEquals("Install", text(activity, R.id.btntext));
        assertEquals("Google Play", text(activity, R.id.secondary2));
        // One decimal place under US: 4.46 rounds to "4.5".
        assertEquals("4.5", text(activity, R.id.startNum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView6).getVisibility());
        ImageView icon = activity.findViewById(R.id.icon);
        assertSame(ad.icon.getDrawable(), icon.getDrawable());
        assertSame(icon, adView.getIconView());
        assertSame(activity.findViewById(R.id.secondary2), adView.getStoreView());
        assertSame(ad.media, adView.getMediaView().getMediaContent());
        assertTrue(controller.isPlaying());
        assertEquals(Arrays.asList("opened"), events);

        // Muting the shown ad returns; an ad that gives no images opens as well.
        ad.muteThisAd(() -> "not interested");
        // Copied into a local because the anonymous NativeAd below can only capture an effectively
        // final variable.
        NativeAd.Image icon2 = ad.icon;
        start(new NativeAd() {
            @Override public String getHeadline() { return "Bubble Blast"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public String getStore() { return "Google Play"; }
            @Override public Image getIcon() { return icon2; }
        });
        // events is not cleared between the two starts, so the second activity adds a second
        // "opened".
        assertEquals(Arrays.asList("opened", "opened"), events);
    }

    @Test
    public void showWithoutAnIconUsesTheNoIconLayoutAndTheFirstImage() {
        Ad ad = new Ad();
        // With no icon the activity uses the no-icon max template, and the first of the ad's
        // images fills mediaimageView.
        ad.icon = null;
        ad.images.add(image(new ColorDrawable(Color.BLUE)));
        NativeActivity activity = start(ad).get();

        PopTemplateViewNormalNoIcon template = activity.findViewById(R.id.pop_template_max_no_icon);
        ImageView image = activity.findViewById(R.id.mediaimageView);
        assertSame(ad.images.get(0).getDrawable(), image.getDrawable());
        assertSame(image, template.getNativeAdView().getImageView());
        assertSame(ad, template.getNativeAdView().getNativeAd());
        assertEquals(Arrays.asList("opened"), events);
    }

    @Test
    public void noAdFinishesAtOnceWithCloseButNoOpenOrReward() {
        // With a null ad the activity finishes during setup and reports only "closed".
        NativeActivity activity = start(null).get();

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("closed"), events);
    }

    @Test
    public void rewardedCountsDownLocalizedIgnoresBackUntilTheEndThenCloses() {
        NativeActivity.isRV = true;
        Ad ad = new Ad();
        ActivityController<NativeActivity> controller = start(ad);
        NativeActivity activity = controller.get();
        View back = activity.findViewById(R.id.backbtn2);

        // Ten seconds in, four seconds are left; after one more, three are left. The idle(4)
        // further down therefore carries the countdown past its end.
        idle(10);
        assertEquals("Reward in 4 seconds", text(activity, R.id.delayTime2));
        // The locale changes in the middle of the countdown, and the next tick's label is expected
        // in Chinese, so the label is rebuilt from the current default locale on every tick.
        Locale.setDefault(Locale.CHINESE);
        idle(1);
        assertEquals("3秒后可领取奖励", text(activity, R.id.delayTime2));
        // Both the system back and the back view are ignored while counting down, and the back
        // view stays invisible.
        activity.onBackPressed();
        back.performClick();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, back.getVisibility());

        idle(4);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.delayTime2).getVisibility());
        // After the countdown a click finishes the activity. Destroying it then completes the
        // opened, reward, closed order, destroys the ad and clears curNativeAd and isRV.
        back.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("opened", "reward", "closed"), events);
        assertTrue(ad.isDestroyed());
        assertNull(NativeActivity.curNativeAd);
        assertFalse(NativeActivity.isRV);
    }

    @Test
    public void interstitialShowsBareSecondsForSixSecondsBeforeBackCloses() {
        // In interstitial mode the label shows bare seconds: four seconds in it reads "1". At six
        // seconds back closes, and "reward" is still reported before "closed".
        NativeActivity activity = start(new Ad()).get();

        idle(4);
        assertEquals("1", text(activity, R.id.delayTime2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(2);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("opened", "reward", "closed"), events);
    }

    @Test
    public void appOpenWinsOverRewardedAndIsClosableAtOnceAndDestroyAloneReportsClose() {
        // With both flags set, app-open behaviour is expected: back is visible at once, and
        // destroy alone reports "closed" with no reward and clears isAppOpen.
        NativeActivity.isAppOpen = true;
        NativeActivity.isRV = true;
        ActivityController<NativeActivity> controller = start(new Ad());

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.backbtn2).getVisibility());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("opened", "closed"), events);
        assertFalse(NativeActivity.isAppOpen);
    }

    /**
     * Each template is called by method name through reflection, so one helper serves every
     * template class. Styles are applied before the ad, the looper is flushed, and the template's
     * NativeAdView is returned.
     */
    private static NativeAdView bind(Activity activity, int layout, int templateId, NativeAd ad) throws Exception {
        activity.setContentView(layout);
        View template = activity.findViewById(templateId);
        template.getClass().getMethod("setStyles", NativeTemplateStyle.class)
                .invoke(template, new NativeTemplateStyle.Builder().build());
        template.getClass().getMethod("setNativeAd", NativeAd.class).invoke(template, ad);
        shadowOf(getMainLooper()).idle();
        return (NativeAdView) template.getClass().getMethod("getNativeAdView").invoke(template);
    }

    @Test
    public void eachActivityLayoutOpensAndBindsItsTemplate() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each pair is a layout and the id of the template inside it.
        int[][] layouts = {
                {R.layout.activity_native_big_max, R.id.pop_template_max},
                {R.layout.activity_native_big_frame, R.id.pop_template_frame},
                {R.layout.activity_native_big_max_icon_top, R.id.pop_template_max_icon_top},
                {R.layout.activity_native_big_max_no_icon, R.id.pop_template_max_no_icon},
                {R.layout.activity_native_big_frame_no_icon, R.id.pop_template_frame_no_icon},
        };
        // The same activity is reused; setContentView replaces the whole view tree on each pass,
        // so findViewById only sees the current layout.
        for (int[] layout : layouts) {
            Ad ad = new Ad();
            NativeAdView adView = bind(activity, layout[0], layout[1], ad);
            assertSame(ad, adView.getNativeAd());
            assertSame(activity.findViewById(R.id.primary), adView.getHeadlineView());
            assertSame(activity.findViewById(R.id.installbtn), adView.getCallToActionView());
            assertEquals("Bubble Blast", text(activity, R.id.primary));
            assertEquals("Install", text(activity, R.id.btntext));
        }

        // A template built in code is not inflated, so onFinishInflate is called by hand before an
        // ad is set.
        PopTemplateViewNormal normal = new PopTemplateViewNormal(activity, null);
        normal.onFinishInflate();
        Ad ad = new Ad();
        ad.media = media(true, null, 16f / 9f, new VideoController());
        normal.setNativeAd(ad);
        assertSame(normal.findViewById(R.id.media_view), normal.getNativeAdView().getMediaView());
        assertSame(ad, normal.getNativeAdView().getNativeAd());

        // Frames built in code inflate their own views; a template torn down before any ad returns.
        for (View frame : new View[]{new PopTemplateViewFrame(activity), new PopTemplateViewFrameNoIcon(activity)}) {
            ad = new Ad();
            frame.getClass().getMethod("setNativeAd", NativeAd.class).invoke(frame, ad);
            assertSame(ad, ((NativeAdView) frame.getClass().getMethod("getNativeAdView").invoke(frame)).getNativeAd());
        }
        // Tearing down a template that never received an ad must return without error.
        new PopTemplateViewMax(activity).destroyNativeAd();
    }

    @Test
    public void noRatingHidesTheRatingAndIconAndNoStoreOrAdvertiserLeavesSecondaryEmpty() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Ad ad = new Ad();
        // A rating of 0.0 is treated like no rating: the rating text, the star image and the icon
        // are hidden, and no icon view is registered. With no store and no advertiser, secondary2
        // is left empty and registered as neither.
        ad.rating = 0.0;
        ad.store = null;
        NativeAdView adView = bind(activity, R.layout.activity_native_big_max, R.id.pop_template_max, ad);

        assertEquals(View.GONE, activity.findViewById(R.id.startNum).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView7).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.icon).getVisibility());
        assertNull(adView.getIconView());
        assertEquals("", text(activity, R.id.secondary2));
        assertNull(adView.getStoreView());
        assertNull(adView.getAdvertiserView());

        ad = new Ad();
        // A null rating also hides the rating. Once an advertiser is set, secondary2 shows it and
        // is registered as the advertiser view.
        ad.rating = null;
        ad.advertiser = "Bubble Studio";
        adView = bind(activity, R.layout.activity_native_big_frame, R.id.pop_template_frame, ad);
        assertEquals(View.GONE, activity.findViewById(R.id.startNum).getVisibility());
        assertEquals("Bubble Studio", text(activity, R.id.secondary2));
        assertSame(activity.findViewById(R.id.secondary2), adView.getAdvertiserView());
    }

    @Test
    public void btnSizeScalesTheBackButtonAtInflation() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_native_big_frame);
        int width = activity.findViewById(R.id.backbtn2).getLayoutParams().width;

        PopTemplateViewFrame.btnSize = 150;
        activity.setContentView(R.layout.activity_native_big_frame);
        // The back button width scales linearly with btnSize against the base of 100 and is
        // applied at inflation, for example 40 px becomes 40 × 150 / 100 = 60 px. Integer division
        // matches how the expected width is computed.
        assertEquals(width * 150 / 100, activity.findViewById(R.id.backbtn2).getLayoutParams().width);
    }

    @Test
    public void maxIconTopCloseLabelFollowsTheLanguage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The locale is set before binding because the close label is read while the ad is bound.
        Locale.setDefault(Locale.GERMANY);
        bind(activity, R.layout.activity_native_big_max_icon_top, R.id.pop_template_max_icon_top, new Ad());

        assertEquals("Schließen", text(activity, R.id.btntext2));
    }

    /**
     * Replaces the static load so each test decides which asset names the templates skip.
     */
    @Implements(NativeAssetSkipMask.class)
    public static class ShadowSkipMask {
        /**
         * Static because the shadowed load method is static; the test below assigns it before
         * binding.
         */
        static Set<String> skip = new HashSet<>();

        @Implementation
        public static Set<String> load() {
            return skip;
        }
    }

    /**
     * The mask class must be listed in instrumentedPackages for Robolectric to apply the shadow to
     * it.
     */
    @Test
    @Config(shadows = ShadowSkipMask.class, instrumentedPackages = "belvirex.pop.bubblegames.customads.NativeAssetSkipMask")
    public void skipMaskLeavesTheNamedAssetsUnregistered() throws Exception {
        // Only icon and headline are skipped, so the call to action and store views must still be
        // registered.
        ShadowSkipMask.skip = new HashSet<>(Arrays.asList("icon", "headline"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        NativeAdView adView = bind(activity, R.layout.activity_native_big_max, R.id.pop_template_max, new Ad());

        assertNull(adView.getIconView());
        assertNull(adView.getHeadlineView());
        assertSame(activity.findViewById(R.id.installbtn), adView.getCallToActionView());
        assertSame(activity.findViewById(R.id.secondary2), adView.getStoreView());
    }
}

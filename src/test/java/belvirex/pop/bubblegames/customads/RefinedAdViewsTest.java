/*
 * Tests the four refined fullscreen ad views: their frame of badges, close button and countdown,
 * how they bind ads, callbacks, custom copy and the split view's stars and screenshots. Views are
 * built straight from the application context, and FakeAd instances are bound to them, often more
 * than once on the same view. Repeated binds show that each bind rebuilds texts and visibility
 * from the current ad plus any custom copy set before it. What the user would see is read with
 * shown(), which collects the text of visible TextViews under visible ancestors, while withText
 * and allChildren search the whole tree whatever its visibility.
 */
package belvirex.pop.bubblegames.customads;

import static belvirex.pop.bubblegames.customads.BannerNative_AdmobTest.image;
import static belvirex.pop.bubblegames.customads.NativeBannerHelpersTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefinedAdViewsTest {
    /**
     * The application context is enough for building views; an activity is created only where a
     * view must be attached.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Tests read the arguments as headline, body, CTA, store and advertiser: the empty CTA and
     * missing advertiser drive the default-CTA and store-subtitle checks, and later tests
     * overwrite the fields directly.
     */
    static class FakeAd extends BannerNative_AdmobTest.TestAd {
        FakeAd() {
            super("Acme Bank", "Open in minutes", "", "Play Store", null);
            price = "$250";
            // A mutable empty list, so the split test can add screenshots and remove one later.
            images = new ArrayList<>();
        }
    }

    /** The texts a view shows: those of its visible TextViews under visible parents. */
    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view cuts off its whole subtree, so text under an INVISIBLE or GONE parent
        // never counts.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Buttons extend TextView, so CTA and pill labels are collected too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first exact full-text match in pre-order, including hidden views, or null when
     * none matches.
     */
    static TextView withText(View view, String text) {
        for (View v : allChildren(view)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    /**
     * New instances on every call, so a test loop never sees state left by another test.
     */
    private List<RefinedFullscreenAdView> allViews() {
        return Arrays.asList(new RefinedFinancialView(context), new RefinedFinancialLightView(context),
                new RefinedFinancialFintechView(context), new RefinedInterstitialSplitView(context));
    }

    /**
     * The text each view is expected to show when the ad's CTA is empty.
     */
    private static String defaultCta(RefinedFullscreenAdView view) {
        if (view instanceof RefinedFinancialFintechView) return "Start Trading";
        return view instanceof RefinedInterstitialSplitView ? "Install" : "Open Account";
    }

    @Test
    public void eachViewBuildsItsFrameAndBindsAnAd() {
        List<RefinedFullscreenAdView> views = new ArrayList<>(allViews());
        // An empty attribute set, so the loop also covers every two-argument constructor.
        android.util.AttributeSet attrs = Robolectric.buildAttributeSet().build();
        views.addAll(Arrays.asList(new RefinedFinancialView(context, attrs),
                new RefinedFinancialLightView(context, attrs), new RefinedFinancialFintechView(context, attrs),
                new RefinedInterstitialSplitView(context, attrs)));
        for (RefinedFullscreenAdView view : views) {
            // hero marks the views expected to show the price, which is every view but the split
            // one; card marks the two views whose media container is hidden when the media has no
            // main image.
            boolean hero = !(view instanceof RefinedInterstitialSplitView);
            boolean card = view instanceof RefinedFinancialView || view instanceof RefinedFinancialLightView;
            // Before any bind: the NativeAdView is the only child, it holds and registers the
            // AdChoices view, the label reads "Ad", the close button is visible and the countdown
            // is INVISIBLE.
            assertEquals(1, view.getChildCount());
            assertSame(view.nativeAdView, view.getChildAt(0));
            assertSame(view.nativeAdView, view.adChoicesView.getParent());
            assertSame(view.adChoicesView, view.nativeAdView.getAdChoicesView());
            assertEquals("Ad", view.adLabelView.getText().toString());
            assertEquals(View.VISIBLE, view.closeButtonView.getVisibility());
            assertEquals(View.INVISIBLE, view.countdownTextView.getVisibility());

            // No advertiser: the store; an empty CTA: the view's default; no icon: INVISIBLE.
            FakeAd ad = new FakeAd();
            ad.media = media(false, null, 1f, null);
            view.bind(ad);
            List<String> texts = shown(view);
            String name = view.getClass().getSimpleName();
            // The class name is the assertion message, so a failure names the view.
            assertTrue(name, texts.containsAll(Arrays.asList("Acme Bank", "Play Store", "Open in minutes", defaultCta(view))));
            assertEquals(name, hero, texts.contains("$250"));
            assertEquals(View.INVISIBLE, view.nativeAdView.getIconView().getVisibility());
            assertSame(ad, view.nativeAdView.getNativeAd());
            // The media here has no main image, so the card views hide the media's container with
            // GONE.
            if (card) assertEquals(View.GONE, ((View) view.nativeAdView.getMediaView().getParent()).getVisibility());

            // The advertiser wins over the store; no price: the headline is the hero number.
            FakeAd second = new FakeAd();
            second.advertiser = "Acme Inc.";
            second.price = null;
            second.cta = "Apply";
            second.icon = image(new ColorDrawable(0xFF00AA00));
            second.media = media(false, new ColorDrawable(0xFF336699), 1.5f, null);
            view.bind(second);
            // The media view receives the very MediaContent object of the ad.
            assertSame(name, second.media, view.nativeAdView.getMediaView().getMediaContent());
            texts = shown(view);
            assertTrue(name, texts.containsAll(Arrays.asList("Acme Inc.", "Apply")));
            assertFalse(name, texts.contains("Play Store") || texts.contains(defaultCta(view)));
            // With no price, "Acme Bank" appears twice in hero views, as the hero number and as
            // the headline, and once in the split view.
            assertEquals(name, hero ? 2 : 1, Collections.frequency(texts, "Acme Bank"));
            assertEquals(View.VISIBLE, view.nativeAdView.getIconView().getVisibility());
            if (card) assertEquals(View.VISIBLE, ((View) view.nativeAdView.getMediaView().getParent()).getVisibility());

            // Neither advertiser nor store: no subtitle.
            second.advertiser = "";
            second.store = null;
            view.bind(second);
            assertFalse(name, shown(view).contains("Acme Inc."));
        }
    }

    @Test
    public void ctaAndCloseClicksReachTheCallbackOnlyWhenOneIsSet() {
        for (RefinedFullscreenAdView view : allViews()) {
            // The ad is bound before the callback is set; a CTA click then a close click must
            // arrive in that order.
            view.bind(new FakeAd());
            List<String> calls = new ArrayList<>();
            view.setCallback(new RefinedFullscreenAdView.Callback() {
                @Override public void onCtaClicked() { calls.add("cta"); }
                @Override public void onCloseClicked() { calls.add("close"); }
            });
            View cta = view.nativeAdView.getCallToActionView();
            cta.performClick();
            view.closeButtonView.performClick();
            assertEquals(view.getClass().getSimpleName(), Arrays.asList("cta", "close"), calls);

            // With a null callback both clicks are ignored without error, so the call count stays
            // at 2.
            view.setCallback(null);
            cta.performClick();
            view.closeButtonView.performClick();
            assertEquals(2, calls.size());
        }
    }

    @Test
    public void countdownHidesTheCloseButtonUntilItEnds() {
        RefinedFullscreenAdView view = new RefinedFinancialView(context);
        int[] ends = {0};
        // A 3-second countdown shows "3" at once and hides the close button; after 2.5s nothing
        // has ended, after a further 1s the end action ran once, the close button is back and the
        // countdown is hidden.
        view.startCountdown(3, () -> ends[0]++);
        assertEquals(View.INVISIBLE, view.closeButtonView.getVisibility());
        assertEquals(View.VISIBLE, view.countdownTextView.getVisibility());
        assertEquals("3", view.countdownTextView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, ends[0]);
        assertEquals(View.INVISIBLE, view.closeButtonView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ends[0]);
        assertEquals(View.VISIBLE, view.closeButtonView.getVisibility());
        assertEquals(View.INVISIBLE, view.countdownTextView.getVisibility());

        // A zero count ends at once, before the call returns.
        view.startCountdown(0, () -> ends[0]++);
        assertEquals(2, ends[0]);
        assertEquals(View.VISIBLE, view.closeButtonView.getVisibility());
    }

    @Test
    public void rightToLeftMirrorsTheBadgesAndTheClose() {
        // Android resolves RTL layout direction only when the app declares FLAG_SUPPORTS_RTL, so
        // the flag is set before the view is built.
        context.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        RefinedFullscreenAdView view = new RefinedFinancialView(context);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // An exact 1000x2000 measure and layout pins the edges: in RTL, AdChoices ends 14dp and
        // the label 34dp from the right edge, while the close button starts 14dp from the left.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        float d = context.getResources().getDisplayMetrics().density;

        assertEquals(1000 - RefinedFullscreenAdView.dp(14, d), view.adChoicesView.getRight());
        assertEquals(1000 - RefinedFullscreenAdView.dp(34, d), view.adLabelView.getRight());
        assertEquals(RefinedFullscreenAdView.dp(14, d), view.closeButtonView.getLeft());
    }

    @Test
    public void closeSizeAdLabelAndAttentionAnimation() {
        RefinedFullscreenAdView view = new RefinedFinancialView(context);
        int base = RefinedFullscreenAdView.dp(26, context.getResources().getDisplayMetrics().density);
        // 1000 percent is capped at three times the 26dp base, and 10 percent is floored at half
        // of it; both the close button and the countdown take the size.
        view.setCloseButtonScalePercent(1000);
        assertEquals(base * 3, view.closeButtonView.getLayoutParams().width);
        assertEquals(base * 3, view.countdownTextView.getLayoutParams().height);
        view.setCloseButtonScalePercent(10);
        assertEquals(base / 2, view.closeButtonView.getLayoutParams().height);

        // The setters chain; empty and null are ignored, so "Sponsored" stays.
        view.setAdLabelText("Sponsored").setAdLabelText("").setAdLabelText(null);
        assertEquals("Sponsored", view.adLabelView.getText().toString());

        view.bind(new FakeAd());
        View cta = view.nativeAdView.getCallToActionView();
        // The view was built from the application context, so a separate activity hosts it to make
        // it attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        // Switched off while attached, the animation stops and leaves the button untilted.
        cta.setRotation(-3f);
        cta.setScaleX(1.03f);
        view.setAttentionAnimationEnabled(false);
        assertEquals(0f, cta.getRotation(), 0f);
        assertEquals(1f, cta.getScaleX(), 0f);
    }

    @Test
    public void customCopyIsReadAtTheNextBindAndEmptyFallsBackToTheAd() {
        RefinedFinancialView financial = new RefinedFinancialView(context);
        RefinedFinancialLightView light = new RefinedFinancialLightView(context);
        RefinedFinancialFintechView fintech = new RefinedFinancialFintechView(context);
        for (RefinedFullscreenAdView view : Arrays.<RefinedFullscreenAdView>asList(financial, light, fintech)) {
            view.bind(new FakeAd());
        }
        // The custom setters chain and change nothing shown until the next bind, as the following
        // check confirms.
        financial.setHighlightNumber("$1,000", "Welcome bonus").setTrustLine("Insured");
        light.setHighlightNumber("$1,000", "Welcome bonus").setTrustLine("Insured");
        fintech.setHeroNumber("$1,000", "Welcome bonus").setBonusLine("Get $50").setRegulatorLine("Insured");
        for (RefinedFullscreenAdView view : Arrays.<RefinedFullscreenAdView>asList(financial, light, fintech)) {
            String name = view.getClass().getSimpleName();
            assertFalse(name, shown(view).contains("$1,000"));
            view.bind(new FakeAd());
            List<String> texts = shown(view);
            assertTrue(name, texts.containsAll(Arrays.asList("$1,000", "Welcome bonus", "Insured")));
            // Custom copy replaces both the ad's price and its body.
            assertFalse(name, texts.contains("$250") || texts.contains("Open in minutes"));
        }
        assertTrue(shown(fintech).contains("Get $50"));

        // Empty and null values alike clear the custom copy, so the next bind falls back to the
        // ad's price and body.
        financial.setHighlightNumber("", null).setTrustLine("");
        light.setHighlightNumber(null, "").setTrustLine(null);
        fintech.setHeroNumber("", "").setBonusLine("").setRegulatorLine(null);
        for (RefinedFullscreenAdView view : Arrays.<RefinedFullscreenAdView>asList(financial, light, fintech)) {
            view.bind(new FakeAd());
            List<String> texts = shown(view);
            String name = view.getClass().getSimpleName();
            assertTrue(name, texts.containsAll(Arrays.asList("$250", "Open in minutes")));
            assertFalse(name, texts.contains("Insured") || texts.contains("Get $50"));
        }
    }

    @Test
    public void splitShowsStarsScreenshotsAndAShortGetPill() {
        RefinedInterstitialSplitView view = new RefinedInterstitialSplitView(context);
        FakeAd ad = new FakeAd();
        // A 4.3 rating shows "4.3" with four gold stars and a fifth star of another color.
        ad.rating = 4.3;
        NativeAd.Image first = image(new ColorDrawable(0xFFAA0000));
        ad.images.add(first);
        ad.images.add(image(new ColorDrawable(0xFF0000AA)));
        ad.cta = "Download for free";
        view.bind(ad);
        List<String> texts = shown(view);
        // The long CTA appears in full and also as a pill that shows only its first ten
        // characters, "Download f"; tapping the pill reaches onCtaClicked.
        assertTrue(texts.containsAll(Arrays.asList("4.3", "Download for free", "Download f")));
        int[] ctaClicks = {0};
        view.setCallback(new RefinedFullscreenAdView.Callback() {
            @Override public void onCtaClicked() { ctaClicks[0]++; }
            @Override public void onCloseClicked() {}
        });
        withText(view, "Download f").performClick();
        assertEquals(1, ctaClicks[0]);

        ViewGroup stars = (ViewGroup) withText(view, "4.3").getParent();
        int gold = starColor(stars, 0);
        assertNotEquals(gold, starColor(stars, 4));
        assertEquals(gold, starColor(stars, 3));

        // The screenshot row is found as the parent of the ImageView that shows the first image;
        // with two images, slot 1 is visible and slot 2 is INVISIBLE.
        ViewGroup shots = null;
        for (View v : allChildren(view)) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() == first.getDrawable()) {
                shots = (ViewGroup) v.getParent();
            }
        }
        assertEquals(View.VISIBLE, shots.getVisibility());
        assertEquals(View.VISIBLE, shots.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, shots.getChildAt(2).getVisibility());

        // 4.6 rounds up to five stars.
        ad.rating = 4.6;
        view.bind(ad);
        assertEquals(gold, starColor(stars, 4));

        // With one image left, the whole screenshot row is GONE. A null, NaN or zero rating each
        // hides the stars.
        ad.images.remove(1);
        for (Double rating : new Double[] {null, Double.NaN, 0.0}) {
            ad.rating = rating;
            view.bind(ad);
            assertEquals(View.GONE, stars.getVisibility());
        }
        assertEquals(View.GONE, shots.getVisibility());
    }

    /**
     * Reads pixel (5,5) of a star's bitmap, which needs each star's drawable to be a
     * BitmapDrawable.
     */
    private static int starColor(ViewGroup stars, int index) {
        Drawable drawable = ((ImageView) stars.getChildAt(index)).getDrawable();
        return ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5);
    }

    /**
     * Pre-order list of the view and all descendants, root first, whatever their visibility,
     * unlike shown.
     */
    private static List<View> allChildren(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(allChildren(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

/*
 * Tests, under Robolectric, the static helpers that style, trim and rearrange the plain native
 * banner. Each test starts from a fresh NativeAdView that setUp inflates from
 * pop_native_banner_view_plain and sets as an activity's content. Tests then call helpers on child
 * views found by id. Fake ads come from ad(), which fills a BannerNative_AdmobTest.TestAd with the
 * given media, icon and images, and from media(), which returns a MediaContent that answers fixed
 * values. Tests share only that rebuilt view, so their order does not matter; the debugger test
 * alone writes a file to disk and removes it in a finally block.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerHelpersTest {

    /**
     * Rebuilt before every test, so changes one test makes to padding, visibility or parents never
     * reach another.
     */
    private Activity activity;
    private NativeAdView nav;
    /**
     * Display density, used to turn dp expectations into pixels, e.g. Math.round(24 * d) for a
     * 24dp minimum height.
     */
    private float d;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the content view is
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a null root and only then attached by setContentView, so the layout's own
        // root layout attributes are not applied when inflating.
        nav = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.pop_native_banner_view_plain, null);
        d = activity.getResources().getDisplayMetrics().density;
        activity.setContentView(nav);
    }

    /**
     * The generic return lets callers assign the result to TextView, Button, MediaView and so on
     * without a cast; an id that is not in the layout gives null.
     */
    private <T extends View> T find(int id) {
        return nav.findViewById(id);
    }

    /**
     * Static so RefinedAdViewsTest can reuse it; the duration is always 0 and every other answer
     * is the fixed argument.
     */
    static MediaContent media(boolean video, Drawable main, float aspect, VideoController vc) {
        return new MediaContent() {
            @Override public boolean hasVideoContent() { return video; }
            @Override public float getAspectRatio() { return aspect; }
            @Override public float getDuration() { return 0f; }
            @Override public VideoController getVideoController() { return vc; }
            @Override public Drawable getMainImage() { return main; }
        };
    }

    /**
     * All five TestAd constructor arguments are null, and the fields are then set directly; each
     * Drawable is wrapped by BannerNative_AdmobTest.image in the given order, so with no images
     * the list is empty.
     */
    static NativeAd ad(MediaContent mc, NativeAd.Image icon, Drawable... images) {
        BannerNative_AdmobTest.TestAd ad = new BannerNative_AdmobTest.TestAd(null, null, null, null, null);
        ad.media = mc;
        ad.icon = icon;
        ad.images = java.util.Arrays.stream(images).map(BannerNative_AdmobTest::image).collect(java.util.stream.Collectors.toList());
        return ad;
    }

    @Test
    public void stylerEllipsizesClampsMarginAndHidesEmptyCta() {
        TextView headline = find(R.id.native_banner_headline);
        TextView body = find(R.id.native_banner_body);
        TextView store = find(R.id.native_banner_store);
        Button cta = find(R.id.native_banner_cta);
        // The first call caps the headline at one line, ends the store with an ellipsis and caps
        // the body at two lines; the second call keeps the body's own 3 lines and accepts a null
        // store.
        NativeBannerViewStyler.applyTextEllipsizeEnd(headline, body, store);
        assertEquals(1, headline.getMaxLines());
        assertEquals(TextUtils.TruncateAt.END, store.getEllipsize());
        assertEquals(2, body.getMaxLines());
        body.setMaxLines(3);
        NativeBannerViewStyler.applyTextEllipsizeEnd(headline, body, null);
        assertEquals(3, body.getMaxLines());

        NativeBannerViewStyler.stabilizeTextAndCtaMetrics(headline, body, store, cta);
        assertEquals(Gravity.CENTER, cta.getGravity());

        // With the other arguments fixed, a margin of 20 is kept, 120 is capped at 84 and -5 is
        // floored at 0.
        assertEquals(20, NativeBannerViewStyler.clampCtaTopMarginPx(100, 10, 20, 3f));
        assertEquals(84, NativeBannerViewStyler.clampCtaTopMarginPx(100, 10, 120, 3f));
        assertEquals(0, NativeBannerViewStyler.clampCtaTopMarginPx(100, 10, -5, 3f));

        // An empty CTA text hides and disables the button; a non-empty one shows and enables it
        // again and gives it a minimum height of at least 24dp.
        NativeBannerViewStyler.ensureCtaAlwaysVisible(nav, cta, "");
        assertEquals(View.GONE, cta.getVisibility());
        assertFalse(cta.isEnabled());
        NativeBannerViewStyler.ensureCtaAlwaysVisible(nav, cta, "Install");
        assertEquals(View.VISIBLE, cta.getVisibility());
        assertTrue(cta.isEnabled());
        assertTrue(cta.getMinHeight() >= Math.round(24 * d));
    }

    @Test
    public void ctaVisualsCapTheWidthAtTheFloor() {
        Button cta = find(R.id.native_banner_cta);
        // The expected floor is the larger of 40dp and a quarter of the screen width; for example,
        // a 1080px-wide screen at density 3 gives max(120, 270) = 270.
        int floor = Math.max(Math.round(40 * d), activity.getResources().getDisplayMetrics().widthPixels / 4);
        NativeBannerViewStyler.applyStoreRichCtaVisuals(nav, cta);
        assertEquals(floor, cta.getMaxWidth());
        assertEquals(floor, cta.getMinWidth());
        int padV = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_cta_padding_v);
        assertEquals(padV, cta.getPaddingTop());
        // The max width is raised first so the test shows that the compact visuals reset it to the
        // floor; the compact top padding is one pixel less than the rich padding dimension.
        cta.setMaxWidth(5000);
        NativeBannerViewStyler.applyStripCompactCtaVisuals(nav, cta);
        assertEquals(floor, cta.getMaxWidth());
        assertEquals(padV - 1, cta.getPaddingTop());
    }

    @Test
    public void textBlockIsTrimmedBodyFirstThenHeadline() {
        TextView headline = find(R.id.native_banner_headline);
        TextView body = find(R.id.native_banner_body);
        headline.setMaxLines(2);
        body.setMaxLines(2);
        // Bounds are set by hand because no measure pass runs. The same bounds stay for all three
        // calls, so each call removes one more step: body to one line, then body hidden, then
        // headline to one line while it stays visible.
        find(R.id.native_banner_strip_row).layout(0, 0, 300, 40);
        find(R.id.native_banner_text_block).layout(0, 0, 200, 60);
        NativeBannerViewStyler.clampTextBlockToAvailableHeight(nav);
        assertEquals(1, body.getMaxLines());
        NativeBannerViewStyler.clampTextBlockToAvailableHeight(nav);
        assertEquals(View.GONE, body.getVisibility());
        assertEquals(2, headline.getMaxLines());
        NativeBannerViewStyler.clampTextBlockToAvailableHeight(nav);
        assertEquals(1, headline.getMaxLines());
        assertEquals(View.VISIBLE, headline.getVisibility());
    }

    @Test
    public void bottomStripFillsForwardsTapsAndClearsBack() {
        Drawable a = new ColorDrawable(Color.RED);
        Drawable b = new ColorDrawable(Color.BLUE);
        MediaView mediaView = find(R.id.native_banner_media);
        LinearLayout strip = find(R.id.native_banner_bottom_media_strip);
        ViewGroup content = find(R.id.native_banner_content);
        // Two images fill img1 and img2 in order, and the media view moves from the content group
        // into the strip.
        NativeBannerBottomStripController.applyBottomMultiImageStrip(nav, ad(null, null, a, b), 200);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertSame(strip, mediaView.getParent());
        assertSame(a, ((ImageView) find(R.id.native_banner_bottom_img1)).getDrawable());
        assertSame(b, ((ImageView) find(R.id.native_banner_bottom_img2)).getDrawable());

        // With the strip shown and filled, the text block's background alpha comes out at 166.
        NativeBannerBottomStripController.applyDynamicScrimByBottomStripCount(nav);
        assertEquals(166, find(R.id.native_banner_text_block).getBackground().getAlpha());

        // A one-element array lets the lambda count. A tap on an image and a tap on the strip
        // itself each reach the CTA's listener.
        int[] ctaClicks = {0};
        find(R.id.native_banner_cta).setOnClickListener(v -> ctaClicks[0]++);
        NativeBannerBottomStripController.syncBottomStripForwardClicksIfShown(nav);
        find(R.id.native_banner_bottom_img1).performClick();
        strip.performClick();
        assertEquals(2, ctaClicks[0]);

        // Clearing hides the strip, puts the media view back at index 0 of content and empties the
        // images. The later strip tap leaving the count at 2 shows that forwarding is removed too.
        NativeBannerBottomStripController.clearBottomMediaStrip(nav);
        assertEquals(View.GONE, strip.getVisibility());
        assertSame(content, mediaView.getParent());
        assertEquals(0, content.indexOfChild(mediaView));
        assertNull(((ImageView) find(R.id.native_banner_bottom_img1)).getDrawable());
        strip.performClick();
        assertEquals(2, ctaClicks[0]);

        // Media drawn on top is put back beneath the chrome.
        content.removeView(mediaView);
        // Re-adding places the media view last, which is on top of its siblings in drawing order;
        // restacking moves it back to index 0 and gives the strip an elevation of at least 1.
        content.addView(mediaView);
        NativeBannerBottomStripController.restackBleedMediaBehindChrome(nav);
        assertEquals(0, content.indexOfChild(mediaView));
        assertTrue(strip.getElevation() >= 1f);
    }

    @Test
    public void disclosureBindsAdChoicesAndPinsBothBadgesToTheTopCorners() {
        // Start, top and end padding of 6, 8 and 10 are matched by margins of -6, -8 and -10,
        // which pull AdChoices into the top-start corner and the attribution into the top-end
        // corner over the padding.
        nav.setPadding(6, 8, 10, 0);
        AdChoicesView choices = find(R.id.native_ad_choices);
        // The NativeAdView is passed as both arguments, and the AdChoicesView found inside it
        // becomes the one registered on it.
        NativeAdDisclosureHelper.bindOfficialAdChoices(nav, nav);
        assertSame(choices, nav.getAdChoicesView());

        NativeAdDisclosureHelper.applyNativeBannerAdChoicesDisplayBoxAfterNativeBound(nav);
        FrameLayout.LayoutParams c = (FrameLayout.LayoutParams) choices.getLayoutParams();
        assertEquals(Math.round(16 * d), c.width);
        assertEquals(Gravity.TOP | Gravity.START, c.gravity);
        assertEquals(-6, c.getMarginStart());
        assertEquals(-8, c.topMargin);
        FrameLayout.LayoutParams t = (FrameLayout.LayoutParams) find(R.id.native_banner_ad_attribution).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.END, t.gravity);
        assertEquals(-10, t.getMarginEnd());

        // The non-banner variant gives the same AdChoices view a 48dp height, where the banner
        // variant set a 16dp width.
        NativeAdDisclosureHelper.applyAdChoicesDisplayBoxAfterNativeBound(nav);
        assertEquals(Math.round(48 * d), choices.getLayoutParams().height);
    }

    @Test
    public void bannerVideoWithImageIsCoveredAndKeptPaused() {
        VideoController vc = new VideoController();
        Drawable cover = new ColorDrawable(Color.GREEN);
        MediaView mediaView = find(R.id.native_banner_media);
        // A video that has a main image gets a tagged cover ImageView inserted directly after the
        // media view in the same parent, and its controller is muted.
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(mediaView, ad(media(true, cover, 1.9f, vc), null), true);
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        ImageView coverView = (ImageView) parent.getChildAt(parent.indexOfChild(mediaView) + 1);
        assertEquals("native_banner_video_cover", coverView.getTag());
        assertSame(cover, coverView.getDrawable());
        assertTrue(vc.isMuted());
        // A play followed by draining the main looper still leaves the video not playing, so work
        // posted by the optimizer pauses it again.
        vc.play();
        ShadowLooper.idleMainLooper();
        assertFalse(vc.isPlaying());
        // A covered video stays in place and is not marked for moving to the strip.
        assertFalse(NativeAdMediaOptimizer.nativeBannerMediaShouldRelocateToStrip(mediaView));

        NativeAdMediaOptimizer.clearNativeBannerMediaStaticCover(mediaView);
        assertNull(parent.findViewWithTag("native_banner_video_cover"));

        // A video with no image is hidden and marked for the strip; a static ad is cropped.
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(mediaView, ad(media(true, null, 1.9f, vc), null), true);
        // The hidden state and the strip mark both come from the same bind, and the next static
        // bind clears both.
        assertEquals(View.GONE, mediaView.getVisibility());
        assertTrue(NativeAdMediaOptimizer.nativeBannerMediaShouldRelocateToStrip(mediaView));
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(mediaView, ad(media(false, cover, 1.9f, null), null), true);
        assertEquals(View.VISIBLE, mediaView.getVisibility());
        assertFalse(NativeAdMediaOptimizer.nativeBannerMediaShouldRelocateToStrip(mediaView));
        assertEquals(ImageView.ScaleType.CENTER_CROP, mediaView.getImageScaleType());

        // Rebound from a covered video to a plain image ad, the view loses the video's cover.
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(mediaView, ad(media(true, cover, 1.9f, vc), null), true);
        // This bind passes false as the last argument and still removes the cover left by the
        // previous video bind.
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(mediaView, ad(media(false, null, 1f, null), null), false);
        assertNull(parent.findViewWithTag("native_banner_video_cover"));
    }

    @Test
    public void mediaPicksImagesAndServesFullscreenTemplates() {
        Drawable first = new ColorDrawable(Color.RED);
        Drawable main = new ColorDrawable(Color.BLUE);
        // The first entry of the image list wins over the media's main image; with no images the
        // main image is used, and with neither the result is null.
        assertSame(first, NativeAdMediaOptimizer.nativeBannerStaticMainImageDrawable(ad(media(false, main, 1f, null), null, first)));
        assertSame(main, NativeAdMediaOptimizer.nativeBannerStaticMainImageDrawable(ad(media(false, main, 1f, null), null)));
        assertNull(NativeAdMediaOptimizer.nativeBannerStaticMainImageDrawable(ad(null, null)));
        // A 1:1 aspect uses letterbox fit, while 1.91 and NaN do not.
        assertTrue(NativeAdMediaOptimizer.nativeBannerBleedUsesLetterboxFit(ad(media(false, null, 1f, null), null)));
        assertFalse(NativeAdMediaOptimizer.nativeBannerBleedUsesLetterboxFit(ad(media(false, null, 1.91f, null), null)));
        assertFalse(NativeAdMediaOptimizer.nativeBannerBleedUsesLetterboxFit(ad(media(false, null, Float.NaN, null), null)));

        VideoController vc = new VideoController();
        MediaView mediaView = find(R.id.native_banner_media);
        // With a media view, a fullscreen template sets FIT_CENTER and leaves the video not
        // playing once the looper drains; with only a preview ImageView, the preview gets
        // adjustViewBounds.
        NativeAdMediaOptimizer.onFullscreenTemplateMediaBound(mediaView, null, ad(media(true, null, 1f, vc), null));
        assertEquals(ImageView.ScaleType.FIT_CENTER, mediaView.getImageScaleType());
        ShadowLooper.idleMainLooper();
        assertFalse(vc.isPlaying());
        ImageView preview = new ImageView(activity);
        NativeAdMediaOptimizer.onFullscreenTemplateMediaBound(null, preview, ad(null, null));
        assertTrue(preview.getAdjustViewBounds());

        ImageView iv = new ImageView(activity);
        Drawable icon = new ColorDrawable(Color.YELLOW);
        // With an icon, iv is registered as the NativeAdView's image view and shows the icon's
        // drawable; a later bind with no icon hides iv with GONE.
        NativeAdMediaOptimizer.prepareMainAssetImageView(iv, nav, ad(null, BannerNative_AdmobTest.image(icon)), true, 0, 0);
        assertSame(iv, nav.getImageView());
        assertSame(icon, iv.getDrawable());
        NativeAdMediaOptimizer.prepareMainAssetImageView(iv, nav, ad(null, null), true, 0, 0);
        assertEquals(View.GONE, iv.getVisibility());

        View box = new View(activity);
        box.setLayoutParams(new ViewGroup.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        // MATCH_PARENT is replaced with a fixed pixel height; a fraction of 0.1 gives 0.2 times
        // the screen height, e.g. 384px on a 1920px-tall screen.
        NativeAdMediaOptimizer.capMediaContainerHeight(box, activity, 0.1f);
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.2f), box.getLayoutParams().height);
    }

    @Test
    public void skipMaskWithoutFileSkipsNothing() {
        // The test file system has no mask file, so load returns an empty set.
        Set<String> mask = NativeAssetSkipMask.load();
        assertTrue(mask.isEmpty());
        // The match ignores case ("CTA" against "cta"), and a null mask skips nothing.
        assertTrue(NativeAssetSkipMask.shouldSkip(Set.of("cta"), "CTA"));
        assertFalse(NativeAssetSkipMask.shouldSkip(null, "cta"));
    }

    @Test
    public void boundsDebuggerLogsOnlyWhenItsFileExists() throws Exception {
        // With no trigger file the debugger is off, and inspect writes nothing under its tag.
        assertFalse(NativeAdBoundsDebugger.isEnabled());
        NativeAdBoundsDebugger.inspect("plain", nav);
        assertTrue(ShadowLog.getLogsForTag(NativeAdBoundsDebugger.TAG).isEmpty());

        // made is set only when the tmp directory is missing, so that the finally block can delete
        // the directories this test created, deepest first, because File.delete removes only empty
        // directories.
        File dir = new File("/data/local/tmp");
        File made = dir.exists() ? null : new File("/data");
        assertTrue(dir.exists() || dir.mkdirs());
        File force = new File(dir, "force_native_layout.txt");
        try (FileWriter w = new FileWriter(force)) {
            // The file names the layout "plain", which is the same name later passed to inspect.
            w.write("plain\n");
        }
        try {
            assertTrue(NativeAdBoundsDebugger.isEnabled());
            // With the file present, one inspect call with a single named view is enough to log a
            // line that starts with the summary for that layout.
            NativeAdBoundsDebugger.inspect("plain", nav,
                    new NativeAdBoundsDebugger.NamedView("headline", find(R.id.native_banner_headline), true));
            assertTrue(ShadowLog.getLogsForTag(NativeAdBoundsDebugger.TAG).stream()
                    .anyMatch(l -> l.msg.startsWith("SUMMARY layout=plain")));
        } finally {
            force.delete();
            if (made != null) {
                new File("/data/local/tmp").delete();
                new File("/data/local").delete();
                made.delete();
            }
        }
    }
}

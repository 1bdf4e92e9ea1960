/*
 * Builds and fills a full-screen native ad view whose height is split equally between a media area
 * on top and a light panel below, holding icon, title, subtitle, star rating, a small GET pill,
 * body text, up to three screenshots and a large CTA. onCreateContent builds the whole view tree
 * once, keeps the per-ad views in fields and registers the media, headline, icon, body and CTA
 * views with the base class. bind then reads a NativeAd, writes its text and images into those
 * fields, hiding slots whose asset is missing, and hands the ad to setNativeAd last. bind
 * dereferences every view field, so onCreateContent must have run first. Both buttons report
 * clicks to the base class's callback when one is set.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import unnamed.DrawableLoader;

/**
 * Full-screen interstitial ad in a split layout.
 *
 * Visual concept:
 *   - Top half: large media area
 *   - Bottom half: light panel with icon + name + rating + GET pill, body, screenshots and a dark CTA
 */
public class RefinedInterstitialSplitView extends RefinedFullscreenAdView {

    /**
     * COLOR_CTA_DARK uses the same value as COLOR_LIGHT_HEADLINE, so the GET pill, the CTA and the
     * title share one ink colour.
     */
    private static final int COLOR_LIGHT_BG       = 0xFFFAF8F3;
    private static final int COLOR_LIGHT_HEADLINE = 0xFF14151F;
    private static final int COLOR_LIGHT_BODY     = 0xFF5A5E6B;
    private static final int COLOR_LIGHT_MUTED    = 0xFF8A8F9B;
    private static final int COLOR_LIGHT_DIVIDER  = 0x14000000;
    private static final int COLOR_CTA_DARK       = 0xFF14151F;
    private static final int COLOR_STAR_FILLED     = 0xFFD9A441; // warm gold ★
    private static final int STAR_COUNT            = 5;
    private static final int COLOR_STAR_EMPTY_LIGHT= 0x33000000;  // faint tint for unfilled stars

    // Content slots — populated by onCreateContent() and read by bind().
    private MediaView mediaView;
    private TextView  appNameView;
    private TextView  subtitleView;
    private android.widget.LinearLayout ratingRowView;
    /**
     * Sized to STAR_COUNT in onCreateContent; applyRating indexes it from 0 to STAR_COUNT - 1.
     */
    private ImageView[] starViews;
    private TextView  ratingTextView;
    private Button    getButton;
    private TextView  bodyView;
    private Button    primaryCtaView;
    private android.widget.LinearLayout screenshotRow;
    /**
     * Both loops use screenshotViews.length, so changing its size in onCreateContent changes the
     * number of slots with no other edit.
     */
    private ImageView[] screenshotViews;
    private ImageView iconView;

    public RefinedInterstitialSplitView(@NonNull Context context) { super(context, true); }
    public RefinedInterstitialSplitView(@NonNull Context context, @Nullable AttributeSet attrs) { super(context, attrs); }

    // -------------------------------------------------------------------------
    // Bind
    // -------------------------------------------------------------------------

    @Override
    public void bind(@NonNull NativeAd nativeAd) {
        // A null headline becomes empty text, so the title slot is cleared rather than left with
        // older text.
        appNameView.setText(nativeAd.getHeadline() != null ? nativeAd.getHeadline() : "");

        // Subtitle: prefer advertiser, fall back to store.
        String advertiser = nativeAd.getAdvertiser();
        String store      = nativeAd.getStore();
        // Advertiser wins when both are present; with neither, the subtitle is removed with GONE
        // so the rating row moves up under the title.
        if (!TextUtils.isEmpty(advertiser)) {
            subtitleView.setText(advertiser);
            subtitleView.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(store)) {
            subtitleView.setText(store);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        // The rating is passed as the boxed Double, so a missing rating (null) reaches applyRating
        // and hides the row there.
        applyRating(nativeAd.getStarRating());

        // Body: 3 lines max.
        String body = nativeAd.getBody();
        bodyView.setText(body != null ? body : "");
        // Null or empty body removes the view with GONE, letting the screenshot row sit directly
        // under the divider.
        bodyView.setVisibility(TextUtils.isEmpty(body) ? GONE : VISIBLE);

        applyScreenshots(nativeAd);

        CharSequence cta = nativeAd.getCallToAction();
        // Null or empty call-to-action falls back to "Install"; the same text feeds both the large
        // CTA and the GET pill.
        String ctaStr = TextUtils.isEmpty(cta) ? "Install" : cta.toString();
        primaryCtaView.setText(ctaStr);
        // Use actual CTA text on GET button (clipped to 10 chars for pill size).
        getButton.setText(ctaStr.length() > 10 ? ctaStr.substring(0, Math.min(ctaStr.length(), 10)) : ctaStr);

        // INVISIBLE rather than GONE keeps the 64dp icon slot, so the title does not shift left,
        // and the white rounded card behind it stays visible.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(INVISIBLE);
        }

        // Called after every slot has its content, so the registered views already show this ad
        // when it is attached.
        setNativeAd(nativeAd);
    }

    /**
     * Shows the screenshot row only when the ad has at least two images, filling one slot per
     * image up to screenshotViews.length.
     */
    private void applyScreenshots(@NonNull NativeAd nativeAd) {
        java.util.List<NativeAd.Image> images = null;
        try {
            // Any Throwable from getImages is swallowed and treated like having no images, which
            // hides the row below.
            images = nativeAd.getImages();
        } catch (Throwable ignored) {}

        // Example with three slots: one image hides the row; two images fill slots 0 and 1 and
        // leave slot 2 INVISIBLE so it keeps its width; five images fill all three and the rest
        // are ignored.
        if (images == null || images.size() < 2) {
            screenshotRow.setVisibility(GONE);
            return;
        }
        screenshotRow.setVisibility(VISIBLE);
        for (int i = 0; i < screenshotViews.length; i++) {
            if (i < images.size()) {
                NativeAd.Image image = images.get(i);
                if (image != null && image.getDrawable() != null) {
                    screenshotViews[i].setImageDrawable(image.getDrawable());
                    screenshotViews[i].setVisibility(VISIBLE);
                } else {
                    // An image without a drawable makes its slot INVISIBLE; the slot keeps its
                    // place so later screenshots are not pulled left.
                    screenshotViews[i].setVisibility(INVISIBLE);
                }
            } else {
                screenshotViews[i].setVisibility(INVISIBLE);
            }
        }
    }

    /** Fills the 5-star row and sets the numeric rating label. */
    private void applyRating(@Nullable Double rating) {
        // Null, zero, negative and NaN ratings all hide the row; NaN passes because any comparison
        // with NaN is false.
        if (rating == null || !(rating > 0)) {
            ratingRowView.setVisibility(GONE);
            return;
        }
        ratingRowView.setVisibility(VISIBLE);
        // Rounded to whole stars (no half-star).
        int filled = (int) Math.max(0, Math.min(STAR_COUNT, Math.round(rating)));
        // Both drawables are loaded once per call and reused for all five stars.
        Drawable filledDrawable = DrawableLoader.load(getContext(), R.drawable.refined_banner_star_filled);
        Drawable emptyDrawable  = DrawableLoader.load(getContext(), R.drawable.refined_banner_star_empty);
        for (int i = 0; i < STAR_COUNT; i++) {
            Drawable src = i < filled ? filledDrawable : emptyDrawable;
            starViews[i].setImageDrawable(src);
            // Clears a tint a previous call may have left through the fallback below, so a
            // now-filled star is not drawn gray.
            starViews[i].clearColorFilter();
            // Only taken for unfilled positions when the empty-star drawable loaded as null.
            if (i >= filled && emptyDrawable == null) {
                // Fallback path (no asset bundled): a filled star of its own, tinted faint gray.
                starViews[i].setImageDrawable(DrawableLoader.load(getContext(), R.drawable.refined_banner_star_filled));
                starViews[i].setColorFilter(COLOR_STAR_EMPTY_LIGHT);
            }
        }
        // Numeric label without trailing ".0" when integral.
        if (!Double.isNaN(rating)) {
            double r = rating;
            // Values within 0.05 of a whole number print without decimals: 4.96 shows "5" and 4.04
            // shows "4", while 4.3 shows "4.3". Locale.US keeps the decimal point a period in
            // every locale.
            boolean integral = Math.abs(r - Math.round(r)) < 0.05;
            ratingTextView.setText(integral ? String.valueOf((int) Math.round(r)) : String.format(java.util.Locale.US, "%.1f", r));
        }
    }

    // -------------------------------------------------------------------------
    // Content build
    // -------------------------------------------------------------------------

    @Override
    public void onCreateContent() {
        // Builds the tree top-down: a vertical container holding the media frame and the panel,
        // with every panel row added in display order.
        final float density = getResources().getDisplayMetrics().density;
        // Made here: this runs inside the base constructor, before field initializers.
        starViews = new ImageView[STAR_COUNT];
        // Three screenshot slots; applyScreenshots needs at least two images before any are shown.
        screenshotViews = new ImageView[3];

        // Both children of containerPanel get height 0 and weight 0.5, so each takes exactly half
        // of its height.
        android.widget.LinearLayout containerPanel = new android.widget.LinearLayout(getContext());
        containerPanel.setOrientation(android.widget.LinearLayout.VERTICAL);
        containerPanel.setBackgroundColor(COLOR_LIGHT_BG);
        // Clipping is off here and on panel so the CTA wrapper, which reaches past the panel
        // padding with negative margins, can draw outside its slot.
        containerPanel.setClipChildren(false);
        containerPanel.setClipToPadding(false);
        containerPanel.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(containerPanel);

        // ── TOP HALF: media ────────────────────────────────────────────────
        FrameLayout mediaFrame = new FrameLayout(getContext());
        // The media frame clips its children so a CENTER_CROP image never spills into the lower
        // half; its background shows while no media is drawn.
        mediaFrame.setClipChildren(true);
        mediaFrame.setBackgroundColor(0xFFEDE9E0);
        mediaFrame.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f));
        containerPanel.addView(mediaFrame);

        mediaView = new MediaView(getContext());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Media is excluded from accessibility, leaving the headline, body and CTA as the
        // announced content.
        mediaView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mediaFrame.addView(mediaView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ── BOTTOM HALF: logo/install panel ────────────────────────────────
        android.widget.LinearLayout panel = new android.widget.LinearLayout(getContext());
        panel.setOrientation(android.widget.LinearLayout.VERTICAL);
        panel.setBackgroundColor(COLOR_LIGHT_BG);
        panel.setClipChildren(false);
        panel.setClipToPadding(false);
        panel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f));
        // 20dp side padding; the CTA wrapper later uses -8dp margins to extend into it.
        panel.setPadding(dp(20f, density), dp(18f, density), dp(20f, density), dp(20f, density));
        containerPanel.addView(panel);

        // Icon + app title row
        android.widget.LinearLayout titleRow = new android.widget.LinearLayout(getContext());
        titleRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Baseline alignment is off so the icon frame and text block are centred by gravity rather
        // than lined up on the first text baseline.
        titleRow.setBaselineAligned(false);
        titleRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(titleRow);

        //icons
        final int iconSize = dp(64f, density);
        final int iconCorner = dp(14f, density);
        FrameLayout iconFrame = new FrameLayout(getContext());
        android.widget.LinearLayout.LayoutParams iconFrameLp = new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
        iconFrameLp.setMarginEnd(dp(12f, density));
        iconFrame.setLayoutParams(iconFrameLp);
        android.graphics.drawable.GradientDrawable iconCardBg = new android.graphics.drawable.GradientDrawable();
        iconCardBg.setColor(0xFFFFFFFF);
        iconCardBg.setCornerRadius(iconCorner);
        // The stroke is at least one pixel: on a 0.75 density screen round(0.75) is 1, and on
        // density 3 it is 3px.
        iconCardBg.setStroke(Math.max(1, Math.round(1 * density)), 0x22000000);
        iconFrame.setBackground(iconCardBg);
        iconFrame.setElevation(2 * density);
        // The rounded outline uses the same 14dp radius as the card background; with clipToOutline
        // the icon image is cut to those corners and the 2dp elevation shadow follows them.
        iconFrame.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override public void getOutline(View v, android.graphics.Outline o) {
                o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), iconCorner);
            }
        });
        iconFrame.setClipToOutline(true);
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleRow.addView(iconFrame);

        android.widget.LinearLayout titleBlock = new android.widget.LinearLayout(getContext());
        titleBlock.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the text block take the space left between the 64dp icon and
        // the 68dp GET pill, so a long title ellipsizes instead of pushing the pill out.
        titleBlock.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleRow.addView(titleBlock);

        appNameView = new TextView(getContext());
        appNameView.setTextColor(COLOR_LIGHT_HEADLINE);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        appNameView.setMaxLines(1);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        appNameView.setIncludeFontPadding(false);
        try {
            // If creating the medium typeface throws, the title falls back to a bold version of
            // its current typeface.
            appNameView.setTypeface(android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.BOLD));
        } catch (Throwable ignored) { appNameView.setTypeface(appNameView.getTypeface(), android.graphics.Typeface.BOLD); }
        titleBlock.addView(appNameView);

        subtitleView = new TextView(getContext());
        subtitleView.setTextColor(COLOR_LIGHT_MUTED);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setIncludeFontPadding(false);
        android.widget.LinearLayout.LayoutParams subtitleLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleLp.topMargin = dp(2f, density);
        subtitleView.setLayoutParams(subtitleLp);
        // Hidden until bind finds an advertiser or store name.
        subtitleView.setVisibility(GONE);
        titleBlock.addView(subtitleView);

        // Rating row = 5-star row + small "x.y" label.
        ratingRowView = new android.widget.LinearLayout(getContext());
        ratingRowView.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        ratingRowView.setGravity(Gravity.CENTER_VERTICAL);
        android.widget.LinearLayout.LayoutParams ratingRowLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingRowLp.topMargin = dp(2f, density);
        ratingRowView.setLayoutParams(ratingRowLp);
        // Hidden until applyRating receives a rating above zero.
        ratingRowView.setVisibility(GONE);
        titleBlock.addView(ratingRowView);

        // 5 star views — FIT_CENTER with tight inter-spacing.
        final int starPx = dp(12f, density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            android.widget.LinearLayout.LayoutParams starLp = new android.widget.LinearLayout.LayoutParams(starPx, starPx);
            // Only stars after the first get a 1dp start margin, so the row is 5 × 12dp + 4 × 1dp
            // = 64dp wide before the label.
            if (i > 0) starLp.setMarginStart(dp(1f, density));
            star.setLayoutParams(starLp);
            ratingRowView.addView(star);
            starViews[i] = star;
        }
        ratingTextView = new TextView(getContext());
        ratingTextView.setTextColor(COLOR_LIGHT_MUTED);
        ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        ratingTextView.setIncludeFontPadding(false);
        android.widget.LinearLayout.LayoutParams ratingTextLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingTextLp.setMarginStart(dp(6f, density));
        ratingTextView.setLayoutParams(ratingTextLp);
        ratingRowView.addView(ratingTextView);

        // Passing 0 as defStyleAttr skips the theme's button style, so background, padding and
        // size come only from the code below.
        getButton = new Button(getContext(), null, 0);
        getButton.setTextColor(Color.WHITE);
        getButton.setAllCaps(true);
        getButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        try {
            getButton.setTypeface(android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.BOLD));
        } catch (Throwable ignored) {}
        getButton.setIncludeFontPadding(false);
        getButton.setGravity(Gravity.CENTER);
        // Removing the state list animator drops the default pressed elevation change, leaving the
        // ripple as the only press feedback.
        getButton.setStateListAnimator(null);
        final int getButtonHeight = dp(32f, density);
        android.graphics.drawable.GradientDrawable getPillBg = new android.graphics.drawable.GradientDrawable();
        getPillBg.setColor(COLOR_CTA_DARK);
        // Corner radius is half of the 32dp height, which turns the rectangle into a pill; the
        // ripple is bounded by that shape.
        getPillBg.setCornerRadius(getButtonHeight / 2f);
        getButton.setBackground(new android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(0x33FFFFFF), getPillBg, null));
        // The pill is a fixed 68 × 32dp; text longer than fits is cut by the 10-character limit in
        // bind.
        android.widget.LinearLayout.LayoutParams getLp = new android.widget.LinearLayout.LayoutParams(dp(68f, density), getButtonHeight);
        getLp.setMarginStart(dp(8f, density));
        getButton.setLayoutParams(getLp);
        getButton.setPadding(dp(8f, density), 0, dp(8f, density), 0);
        getButton.setMinWidth(dp(68f, density));
        getButton.setMinimumWidth(dp(68f, density));
        getButton.setOnClickListener(this::handleGetButtonClick);
        titleRow.addView(getButton);

        // Divider
        View divider = new View(getContext());
        divider.setBackgroundColor(COLOR_LIGHT_DIVIDER);
        android.widget.LinearLayout.LayoutParams divLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.7f * density)));
        divLp.topMargin = dp(16f, density);
        divLp.bottomMargin = dp(14f, density);
        divider.setLayoutParams(divLp);
        panel.addView(divider);

        bodyView = new TextView(getContext());
        bodyView.setTextColor(COLOR_LIGHT_BODY);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        bodyView.setMaxLines(3);          // ≤ 3 lines
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setIncludeFontPadding(false);
        // Adds 3dp between body lines on top of the normal line height.
        bodyView.setLineSpacing(dp(3f, density), 1f);
        android.widget.LinearLayout.LayoutParams bodyLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyView.setLayoutParams(bodyLp);
        panel.addView(bodyView);


        screenshotRow = new android.widget.LinearLayout(getContext());
        screenshotRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        screenshotRow.setGravity(Gravity.CENTER_VERTICAL);
        android.widget.LinearLayout.LayoutParams shotRowLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shotRowLp.topMargin = dp(14f, density);
        screenshotRow.setLayoutParams(shotRowLp);
        // Hidden until applyScreenshots finds at least two images.
        screenshotRow.setVisibility(GONE);
        panel.addView(screenshotRow);

        final int shotW = dp(80f, density);
        // Three 80dp slots with two 8dp gaps need 256dp of width in the row.
        final int shotH = dp(120f, density); // 2:3 portrait
        final int shotCorner = dp(10f, density);
        for (int i = 0; i < screenshotViews.length; i++) {
            ImageView shot = new ImageView(getContext());
            shot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            shot.setBackgroundColor(0xFFEDE9E0);
            // Each screenshot is clipped to a 10dp rounded rectangle, which also rounds its
            // placeholder background.
            shot.setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override public void getOutline(View v, android.graphics.Outline o) {
                    o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), shotCorner);
                }
            });
            shot.setClipToOutline(true);
            android.widget.LinearLayout.LayoutParams shotLp = new android.widget.LinearLayout.LayoutParams(shotW, shotH);
            if (i > 0) shotLp.setMarginStart(dp(8f, density));
            shot.setLayoutParams(shotLp);
            screenshotRow.addView(shot);
            screenshotViews[i] = shot;
        }

        // Flexible spacer keeps the CTA anchored near the bottom without empty card space.
        View spacer = new View(getContext());
        android.widget.LinearLayout.LayoutParams spacerLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        spacer.setLayoutParams(spacerLp);
        panel.addView(spacer);

        final int ctaHeight = dp(48f, density);
        final int ctaBleed = dp(8f, density);
        final int ctaCorner = ctaHeight / 2;
        FrameLayout ctaWrapper = new FrameLayout(getContext());
        ctaWrapper.setClipChildren(false);
        ctaWrapper.setClipToPadding(false);
        // The wrapper is 48 + 2 × 8 = 64dp tall, leaving an 8dp band on every side of the button.
        final int ctaWrapperHeight = ctaHeight + (ctaBleed * 2);
        android.widget.LinearLayout.LayoutParams ctaWrapperLp = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ctaWrapperHeight);
        // Negative side margins make the wrapper 8dp wider than the panel content on each side.
        ctaWrapperLp.leftMargin = -ctaBleed;
        ctaWrapperLp.rightMargin = -ctaBleed;
        ctaWrapperLp.topMargin = dp(10f, density);
        ctaWrapper.setLayoutParams(ctaWrapperLp);
        panel.addView(ctaWrapper);

        // The glow drawable gets half the wrapper height, 32dp in pixels, as its radius and fills
        // the whole wrapper behind the button.
        GlowPillDrawable ctaGlow = new GlowPillDrawable(COLOR_CTA_DARK, density, ctaWrapperHeight / 2f);
        View ctaGlowView = new View(getContext());
        ctaGlowView.setBackground(ctaGlow);
        ctaWrapper.addView(ctaGlowView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        primaryCtaView = new Button(getContext(), null, 0);
        primaryCtaView.setTextColor(Color.WHITE);
        primaryCtaView.setAllCaps(false);
        primaryCtaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        try {
            primaryCtaView.setTypeface(android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.BOLD));
        } catch (Throwable ignored) {}
        primaryCtaView.setIncludeFontPadding(false);
        primaryCtaView.setGravity(Gravity.CENTER);
        primaryCtaView.setStateListAnimator(null);
        android.graphics.drawable.GradientDrawable ctaPillBg = new android.graphics.drawable.GradientDrawable();
        ctaPillBg.setColor(COLOR_CTA_DARK);
        ctaPillBg.setCornerRadius(ctaHeight / 2f);
        primaryCtaView.setBackground(new android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(0x33FFFFFF),
                ctaPillBg, null));
        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ctaHeight, Gravity.CENTER);
        // The 8dp margins on each side pull the button back in from the wrapper's bleed, so its
        // edges line up with the panel's 20dp content edges and it sits centred in the 64dp
        // wrapper.
        ctaLp.setMargins(ctaBleed, ctaBleed, ctaBleed, ctaBleed);
        primaryCtaView.setLayoutParams(ctaLp);
        primaryCtaView.setPadding(dp(20f, density), 0, dp(20f, density), 0);
        // The 4dp elevation shadow follows a rounded outline whose 24dp radius matches the
        // half-height radius of the pill background.
        primaryCtaView.setElevation(4 * density);
        primaryCtaView.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override public void getOutline(View v, android.graphics.Outline o) {
                o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), ctaCorner);
            }
        });
        primaryCtaView.setClipToOutline(true);
        primaryCtaView.setOnClickListener(this::handlePrimaryCtaClick);
        ctaWrapper.addView(primaryCtaView);
        installCtaAttention(primaryCtaView, ctaGlowView);

        // ── Register form views ────────────────────────────────────────────
        setMediaView(mediaView);
        setHeadlineView(appNameView);     // headline = app name
        setIconView(iconView);
        setBodyView(bodyView);
        setCallToActionView(primaryCtaView);
    }

    /**
     * A click on the GET pill goes to the same callback method as the main CTA; with no callback
     * set it does nothing.
     */
    private void handleGetButtonClick(View v) {
        if (callback != null) callback.onCtaClicked();
    }

    /**
     * A click on the main CTA calls onCtaClicked on the base class's callback, and does nothing
     * while that callback is null.
     */
    private void handlePrimaryCtaClick(View v) {
        if (callback != null) callback.onCtaClicked();
    }
}

/*
 * Renders a full-screen native ad as a light, finance-styled column built around one large number.
 * onCreateContent builds the whole view tree in code, keeps the asset views in fields and
 * registers them with the base class. bind then fills those views from a NativeAd, preferring
 * values stored earlier by setHighlightNumber and setTrustLine, and resizes the number depending
 * on whether the ad carries media. bind writes into views that onCreateContent creates, so
 * onCreateContent must run first. The setters only store values, so they must be called before
 * bind. CTA taps reach handleCtaClick through a shared listener, which forwards them to the base
 * class callback when one is set.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import unnamed.DrawableLoader;
import unnamed.CtaClickListener;

/**
 * <h3>Refined Light — Financial</h3>
 * Big number dominates (60sp without media / 48sp with media) on a
 * light surface with navy type. Small trust line
 * ("FDIC Insured · 256-bit SSL") with shield.
 */
public class RefinedFinancialLightView extends RefinedFullscreenAdView {

    private static final int COLOR_LIGHT_BG = 0xFFFAF8F3;
    private static final int COLOR_LIGHT_ICON_PLATE = 0xFFFFFFFF;
    private static final int COLOR_LIGHT_ICON_STROKE = 0x22000000;
    private static final int COLOR_LIGHT_MEDIA_STROKE = 0x22000000;
    private static final int COLOR_LIGHT_HEADLINE = 0xFF14151F;
    private static final int COLOR_LIGHT_MUTED = 0xFF8A8F9B;
    private static final int COLOR_LIGHT_NAVY = 0xFF0A2540;
    private static final int COLOR_LIGHT_NAVY_DARK = 0xFF06182C;
    private static final int COLOR_LIGHT_CTA_RIPPLE = 0x33FFFFFF;
    private static final int COLOR_LIGHT_BODY = 0xFF5A5E6B;

    /**
     * Shown when the custom trust line is null or empty, and also set at creation so the row has
     * text before bind runs.
     */
    private static final CharSequence DEFAULT_TRUST_LINE =
            "FDIC Insured \u00B7 256-bit SSL \u00B7 24/7 Support";

    /**
     * Caller overrides that only bind reads; bind treats null and empty the same, as unset.
     */
    @Nullable
    private CharSequence customNumberPrimary;
    @Nullable
    private CharSequence customNumberSubtitle;
    @Nullable
    private CharSequence customTrustLine;

    /**
     * Created by onCreateContent and rewritten by bind; they stay null until onCreateContent has
     * run.
     */
    private ImageView iconView;
    private TextView appNameView;
    private TextView advertiserSubtitleView;
    private FrameLayout mediaCardView;
    private MediaView mediaView;
    private TextView numberView;
    private TextView numberSubtitleView;
    private TextView trustLineView;
    private Button ctaView;

    public RefinedFinancialLightView(@NonNull Context context) {
        super(context, true);
    }

    public RefinedFinancialLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores a number and caption to show instead of the ad's values, returning this for chaining.
     * A call made after bind changes nothing on screen until bind runs again.
     */
    @NonNull
    public RefinedFinancialLightView setHighlightNumber(
            @Nullable CharSequence primary, @Nullable CharSequence subtitle) {
        this.customNumberPrimary = primary;
        this.customNumberSubtitle = subtitle;
        return this;
    }

    /**
     * Replaces the default trust text on the next bind; passing null or an empty value brings the
     * default back.
     */
    @NonNull
    public RefinedFinancialLightView setTrustLine(@Nullable CharSequence trust) {
        this.customTrustLine = trust;
        return this;
    }

    @Override
    public void bind(@NonNull NativeAd ad) {
        // The ad headline goes into the top brand row, and a null headline becomes empty text.
        CharSequence headline = ad.getHeadline();
        appNameView.setText(headline != null ? headline : "");

        String advertiser = ad.getAdvertiser();
        String store = ad.getStore();
        // The advertiser takes priority over the store name. When both are empty the line is GONE,
        // so the name sits alone next to the icon.
        if (!TextUtils.isEmpty(advertiser)) {
            advertiserSubtitleView.setText(advertiser);
            advertiserSubtitleView.setVisibility(VISIBLE);
        } else if (!TextUtils.isEmpty(store)) {
            advertiserSubtitleView.setText(store);
            advertiserSubtitleView.setVisibility(VISIBLE);
        } else {
            advertiserSubtitleView.setText("");
            advertiserSubtitleView.setVisibility(GONE);
        }

        // Custom number first, then the price, then the ad headline.
        CharSequence number = headline;
        if (!TextUtils.isEmpty(customNumberPrimary)) {
            number = customNumberPrimary;
        } else if (!TextUtils.isEmpty(ad.getPrice())) {
            number = ad.getPrice();
        }
        // Example: with no custom number, price "2.5% APY" is shown; with no custom number, no
        // price and a null headline, the view gets empty text rather than null.
        if (TextUtils.isEmpty(number)) {
            number = "";
        }
        numberView.setText(number);

        // The custom caption wins over the ad body. Because this view is registered as the body
        // view, a custom caption appears in the slot the ad treats as its body.
        CharSequence subtitle = !TextUtils.isEmpty(customNumberSubtitle)
                ? customNumberSubtitle : ad.getBody();
        // With no caption and no body the subtitle is removed from the layout, so the trust row
        // moves up under the number.
        if (TextUtils.isEmpty(subtitle)) {
            numberSubtitleView.setVisibility(GONE);
            numberSubtitleView.setText("");
        } else {
            numberSubtitleView.setText(subtitle);
            numberSubtitleView.setVisibility(VISIBLE);
        }

        trustLineView.setText(TextUtils.isEmpty(customTrustLine)
                ? DEFAULT_TRUST_LINE : customTrustLine);

        String cta = ad.getCallToAction();
        // Falls back to a fixed label when the ad gives no call to action.
        ctaView.setText(TextUtils.isEmpty(cta) ? "Open Account" : cta);

        // Only the image is hidden, and INVISIBLE keeps its space. The white rounded plate stays,
        // so the brand row keeps the same width whether or not the icon exists.
        if (ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(INVISIBLE);
        }

        // This runs before the number size is final, because the media check picks the number's
        // size and spacing.
        applyMediaCard(ad);

        // Final step, after every asset view has been filled and sized.
        setNativeAd(ad);
    }

    /**
     * Shows the media card only when the ad's media content has a main image or video, and resizes
     * the number to suit.
     */
    private void applyMediaCard(@NonNull NativeAd ad) {
        boolean hasMedia;
        // Any Throwable from the media lookup is treated as having no media, so the card stays
        // hidden instead of bind failing.
        try {
            MediaContent content = ad.getMediaContent();
            hasMedia = content != null
                    && (content.getMainImage() != null || content.hasVideoContent());
        } catch (Throwable t) {
            hasMedia = false;
        }
        // Example: with media the number is 48sp with a 20dp gap below the 200dp card; without it
        // the card is GONE and the number grows to 60sp, 32dp below the brand row. The margin is
        // changed on the existing params object.
        if (hasMedia) {
            mediaCardView.setVisibility(VISIBLE);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48f);
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) numberView.getLayoutParams();
            lp.topMargin = dp(20f, getResources().getDisplayMetrics().density);
        } else {
            mediaCardView.setVisibility(GONE);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f);
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) numberView.getLayoutParams();
            lp.topMargin = dp(32f, getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Builds the view tree top to bottom: brand row, media card, number, caption, trust row, a
     * stretching spacer, then the CTA area.
     */
    @Override
    public void onCreateContent() {
        Context c = getContext();
        // Every size and elevation below is scaled by this density through dp(); for example, at
        // density 2 an elevation of 3f * d is 6 pixels.
        float d = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(COLOR_LIGHT_BG);
        // Clipping is off because the CTA container uses negative side margins that reach into
        // this padding; with clipping on, its glow edges would be cut.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int outerPadH = dp(24f, d);
        int outerPadTop = dp(60f, d);
        int outerPadBot = dp(24f, d);
        root.setPadding(outerPadH, outerPadTop, outerPadH, outerPadBot);
        addView(root);

        // ---- brand row ----
        LinearLayout brandRow = new LinearLayout(c);
        brandRow.setOrientation(LinearLayout.HORIZONTAL);
        brandRow.setGravity(Gravity.CENTER_VERTICAL);
        brandRow.setBaselineAligned(false);
        LinearLayout.LayoutParams brandLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        brandLp.gravity = Gravity.CENTER_HORIZONTAL;
        brandRow.setLayoutParams(brandLp);
        root.addView(brandRow);

        FrameLayout iconFrame = new FrameLayout(c);
        int iconSize = dp(48f, d);
        // Final because the anonymous outline provider below captures it.
        final int iconCorner = dp(12f, d);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLp.setMarginEnd(dp(12f, d));
        iconFrame.setLayoutParams(iconLp);
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setColor(COLOR_LIGHT_ICON_PLATE);
        iconBg.setCornerRadius(iconCorner);
        // Stroke width rounds density to whole pixels with a one-pixel floor: density 2.625 gives
        // 3, 0.75 gives 1, and 0.4 would round to 0 but is raised to 1.
        iconBg.setStroke(Math.max(1, (int) (d * 1f + 0.5f)), COLOR_LIGHT_ICON_STROKE);
        iconFrame.setBackground(iconBg);
        iconFrame.setElevation(3f * d);
        // The rounded outline shapes the elevation shadow, and clipToOutline trims the icon image
        // to the same 12dp corners.
        iconFrame.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), iconCorner);
            }
        });
        iconFrame.setClipToOutline(true);
        iconView = new ImageView(c);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brandRow.addView(iconFrame);

        LinearLayout brandText = new LinearLayout(c);
        brandText.setOrientation(LinearLayout.VERTICAL);
        brandText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        brandRow.addView(brandText);

        appNameView = new TextView(c);
        appNameView.setTextColor(COLOR_LIGHT_HEADLINE);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        appNameView.setMaxLines(1);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        appNameView.setIncludeFontPadding(false);
        try {
            // If creating the medium family fails, the current typeface is made bold instead.
            appNameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable t) {
            appNameView.setTypeface(appNameView.getTypeface(), Typeface.BOLD);
        }
        brandText.addView(appNameView);

        advertiserSubtitleView = new TextView(c);
        advertiserSubtitleView.setTextColor(COLOR_LIGHT_MUTED);
        advertiserSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        advertiserSubtitleView.setMaxLines(1);
        advertiserSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        advertiserSubtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams advLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        advLp.topMargin = dp(2f, d);
        advertiserSubtitleView.setLayoutParams(advLp);
        // Starts hidden; bind shows it only when the advertiser or store is present.
        advertiserSubtitleView.setVisibility(GONE);
        brandText.addView(advertiserSubtitleView);

        // ---- optional media card (only shown when ad has media) ----
        mediaCardView = new FrameLayout(c);
        int mcCorner = dp(16f, d);
        GradientDrawable mediaBg = new GradientDrawable();
        mediaBg.setColor(0xFFEDE9E0);
        mediaBg.setCornerRadius(mcCorner);
        mediaBg.setStroke(Math.max(1, (int) (d * 1f + 0.5f)), COLOR_LIGHT_MEDIA_STROKE);
        mediaCardView.setBackground(mediaBg);
        mediaCardView.setElevation(4f * d);
        mediaCardView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mcCorner);
            }
        });
        mediaCardView.setClipToOutline(true);
        // The card has a fixed height of 200dp and a 20dp top margin. It starts GONE, and
        // applyMediaCard decides whether it appears.
        LinearLayout.LayoutParams mcLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(200f, d));
        mcLp.topMargin = dp(20f, d);
        mediaCardView.setLayoutParams(mcLp);
        mediaCardView.setVisibility(GONE);

        mediaView = new MediaView(c);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // The media is hidden from accessibility services, so screen readers skip the image area.
        mediaView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mediaCardView.addView(mediaView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.addView(mediaCardView);

        // ---- headline: big confident number ----
        numberView = new TextView(c);
        numberView.setTextColor(COLOR_LIGHT_NAVY);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f); // 60sp without media
        numberView.setGravity(Gravity.CENTER);
        numberView.setMaxLines(1);
        numberView.setEllipsize(TextUtils.TruncateAt.END);
        numberView.setIncludeFontPadding(false);
        try {
            numberView.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        } catch (Throwable t) {
            numberView.setTypeface(numberView.getTypeface(), Typeface.BOLD);
        }
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Matches the no-media spacing in applyMediaCard, so a view that is never bound looks the
        // same as one bound without media.
        numLp.topMargin = dp(32f, d);
        numberView.setLayoutParams(numLp);
        root.addView(numberView);

        numberSubtitleView = new TextView(c);
        numberSubtitleView.setTextColor(COLOR_LIGHT_BODY);
        numberSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        numberSubtitleView.setGravity(Gravity.CENTER);
        // The caption may wrap to two lines before it is ellipsized, unlike the other text rows,
        // which stay on one line.
        numberSubtitleView.setMaxLines(2);
        numberSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        numberSubtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams numSubLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        numSubLp.topMargin = dp(4f, d);
        numberSubtitleView.setLayoutParams(numSubLp);
        root.addView(numberSubtitleView);

        // ---- trust row with security shield ----
        LinearLayout trustRow = new LinearLayout(c);
        trustRow.setOrientation(LinearLayout.HORIZONTAL);
        trustRow.setGravity(Gravity.CENTER_VERTICAL);
        trustRow.setBaselineAligned(false);
        LinearLayout.LayoutParams trustRowLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trustRowLp.topMargin = dp(18f, d);
        trustRowLp.gravity = Gravity.CENTER_HORIZONTAL;
        trustRow.setLayoutParams(trustRowLp);
        root.addView(trustRow);

        ImageView lockIcon = new ImageView(c);
        lockIcon.setImageDrawable(DrawableLoader.load(c,
                R.drawable.refined_fullscreen_shield));
        // Tinted with the muted text color so the shield matches the trust text beside it.
        lockIcon.setColorFilter(COLOR_LIGHT_MUTED);
        lockIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams lockLp = new LinearLayout.LayoutParams(
                dp(12f, d), dp(14f, d));
        lockLp.setMarginEnd(dp(6f, d));
        lockIcon.setLayoutParams(lockLp);
        trustRow.addView(lockIcon);

        trustLineView = new TextView(c);
        trustLineView.setTextColor(COLOR_LIGHT_MUTED);
        trustLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        trustLineView.setMaxLines(1);
        trustLineView.setEllipsize(TextUtils.TruncateAt.END);
        trustLineView.setIncludeFontPadding(false);
        trustLineView.setText(DEFAULT_TRUST_LINE);
        trustRow.addView(trustLineView);

        // ---- spacer so CTA pins to the bottom ----
        View spacer = new View(c);
        // Zero height with weight 1 lets the spacer take all leftover height, pushing the CTA to
        // the bottom padding.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(spacer);

        // ---- big pill CTA ----
        int ctaHeight = dp(52f, d);
        int ctaMargin = dp(8f, d); // CTA slightly wider than section padding
        // Example: 52 + 2 × 8 = 68dp, the button plus an 8dp band on every side for the glow.
        int ctaAreaHeight = ctaHeight + ctaMargin * 2;

        FrameLayout ctaContainer = new FrameLayout(c);
        ctaContainer.setClipChildren(false);
        ctaContainer.setClipToPadding(false);
        LinearLayout.LayoutParams ctaContainerLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ctaAreaHeight);
        // Widens the container by 8dp on each side into the root's 24dp padding. The button's own
        // 8dp margins then inset it back, so its edges line up with the content above while the
        // glow fills the extra band.
        ctaContainerLp.leftMargin = -ctaMargin;
        ctaContainerLp.rightMargin = -ctaMargin;
        ctaContainer.setLayoutParams(ctaContainerLp);
        root.addView(ctaContainer);

        View glowView = new View(c);
        // The glow fills the whole container, with a radius of half its height, so it forms a pill
        // around the button.
        glowView.setBackground(new GlowPillDrawable(
                COLOR_LIGHT_NAVY, d, ctaAreaHeight / 2f));
        ctaContainer.addView(glowView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A defStyleAttr of 0 means no theme button style is applied, and the background, padding
        // and text are all set by hand below.
        ctaView = new Button(c, null, 0);
        ctaView.setTextColor(0xFFFFFFFF);
        ctaView.setAllCaps(false);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        try {
            ctaView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable t) {
            // keep the default typeface
        }
        ctaView.setIncludeFontPadding(false);
        ctaView.setGravity(Gravity.CENTER);
        // Removing the state list animator stops the platform's pressed-state elevation change, so
        // the fixed 5dp elevation holds.
        ctaView.setStateListAnimator(null);
        GradientDrawable pillFill = new GradientDrawable();
        pillFill.setColor(COLOR_LIGHT_NAVY);
        pillFill.setCornerRadius(ctaHeight / 2f);
        pillFill.setStroke(Math.max(1, (int) (d * 1f + 0.5f)), COLOR_LIGHT_NAVY_DARK);
        // The ripple is drawn over the navy pill, and clipping to the rounded outline below keeps
        // it inside the pill's shape.
        RippleDrawable ripple = new RippleDrawable(
                ColorStateList.valueOf(COLOR_LIGHT_CTA_RIPPLE), pillFill, null);
        ctaView.setBackground(ripple);
        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ctaHeight, Gravity.CENTER);
        ctaLp.setMargins(ctaMargin, ctaMargin, ctaMargin, ctaMargin);
        ctaView.setLayoutParams(ctaLp);
        ctaView.setPadding(dp(24f, d), 0, dp(24f, d), 0);
        ctaView.setElevation(5f * d);
        // Half the button height, so the outline matches the fill's full pill radius; at density
        // 2, 52dp is 104px, giving 52.
        final int ctaCornerPx = ctaHeight / 2;
        ctaView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ctaCornerPx);
            }
        });
        ctaView.setClipToOutline(true);
        // The shared listener receives this view and reaches the private onCtaClick through
        // handleCtaClick.
        ctaView.setOnClickListener(new CtaClickListener(this, (byte) 17));
        ctaContainer.addView(ctaView);

        // Receives both the button and the glow layer behind it.
        installCtaAttention(ctaView, glowView);

        // Registers the asset views with the base class. The large number view is not registered;
        // the ad's body slot is the caption beneath it.
        setMediaView(mediaView);
        setHeadlineView(appNameView);
        setIconView(iconView);
        setCallToActionView(ctaView);
        setBodyView(numberSubtitleView);
    }

    /**
     * Does nothing when no callback has been set.
     */
    private void onCtaClick(View v) {
        if (callback != null) callback.onCtaClicked();
    }

    /** Entry point used by the shared click listener to forward CTA clicks. */
    public static void handleCtaClick(RefinedFinancialLightView view, View clicked) {
        // A static bridge in this class is needed because onCtaClick is private.
        view.onCtaClick(clicked);
    }
}

/*
 * Builds and fills a fullscreen native ad screen for a financial offer. onCreateContent builds the
 * whole view tree in code and stores each child in a field. It also registers the headline, icon,
 * media, body and call-to-action views with the base class. bind then copies a NativeAd into those
 * fields, so onCreateContent must run first. setHighlightNumber and setTrustLine only store caller
 * text, which bind prefers over ad data on its next run. The two nested drawables paint the CTA
 * pill and a shield shape purely from their bounds.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

/**
 * Fullscreen native ad layout for financial offers: icon and headline row, optional media card,
 * hero number with subtitle, shield trust line and an emerald CTA pill with a glow halo.
 */
public class RefinedFinancialView extends RefinedFullscreenAdView {

    /**
     * Shown from creation onward, and whenever bind runs with no custom trust line set.
     */
    private static final CharSequence DEFAULT_TRUST_LINE =
            "SIPC Protected \u00b7 Member FDIC \u00b7 24/7 Support";

    /**
     * Child views are assigned in onCreateContent and stay null before it; bind writes into every
     * one of them.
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

    /**
     * Caller overrides; null or empty means bind falls back to ad data.
     */
    @Nullable
    private CharSequence customNumberPrimary;
    @Nullable
    private CharSequence customNumberSubtitle;
    @Nullable
    private CharSequence customTrustLine;

    public RefinedFinancialView(@NonNull Context context) {
        super(context);
    }

    public RefinedFinancialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the two values and returns this for chaining; nothing on screen changes until
     * bind runs again, so call it before bind.
     */
    public RefinedFinancialView setHighlightNumber(
            @Nullable CharSequence primary, @Nullable CharSequence subtitle) {
        customNumberPrimary = primary;
        customNumberSubtitle = subtitle;
        return this;
    }

    /**
     * Like setHighlightNumber, takes effect on the next bind; null or empty restores the default
     * line.
     */
    public RefinedFinancialView setTrustLine(@Nullable CharSequence trust) {
        customTrustLine = trust;
        return this;
    }

    @Override
    public void bind(@NonNull NativeAd nativeAd) {
        CharSequence headline = nativeAd.getHeadline();
        // A null headline becomes an empty title rather than leaving the previous ad's text.
        appNameView.setText(headline == null ? "" : headline);

        // Issuer-subtitle priority: advertiser > store
        String advertiser = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();
        // TextUtils.isEmpty treats null and "" alike, so an empty advertiser falls through to the
        // store; with neither, the subtitle is hidden and the name column shrinks to one line.
        if (!TextUtils.isEmpty(advertiser)) {
            advertiserSubtitleView.setText(advertiser);
            advertiserSubtitleView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(store)) {
            advertiserSubtitleView.setText(store);
            advertiserSubtitleView.setVisibility(View.VISIBLE);
        } else {
            advertiserSubtitleView.setText("");
            advertiserSubtitleView.setVisibility(View.GONE);
        }

        // Hero number: caller-provided copy wins; falls back to store price, then to the headline
        CharSequence primary = !TextUtils.isEmpty(customNumberPrimary)
                ? customNumberPrimary
                : !TextUtils.isEmpty(nativeAd.getPrice()) ? nativeAd.getPrice() : headline;
        // Example: no custom copy, price "Free", headline "Brokerage" shows "Free"; with an empty
        // price it shows "Brokerage"; with all three empty the number is blank.
        numberView.setText(TextUtils.isEmpty(primary) ? "" : primary);

        // Only two levels here: the custom subtitle or the ad body, with no headline fallback.
        CharSequence subtitle = !TextUtils.isEmpty(customNumberSubtitle)
                ? customNumberSubtitle
                : nativeAd.getBody();
        // GONE rather than empty text, so its 4dp top margin also leaves the layout.
        if (TextUtils.isEmpty(subtitle)) {
            numberSubtitleView.setVisibility(View.GONE);
            numberSubtitleView.setText("");
        } else {
            numberSubtitleView.setText(subtitle);
            numberSubtitleView.setVisibility(View.VISIBLE);
        }

        trustLineView.setText(TextUtils.isEmpty(customTrustLine)
                ? DEFAULT_TRUST_LINE
                : customTrustLine);

        String cta = nativeAd.getCallToAction();
        // Falls back to "Open Account" when the ad has no call-to-action text.
        ctaView.setText(TextUtils.isEmpty(cta) ? "Open Account" : cta);

        // Shows the icon only when both the image object and its drawable exist.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            // INVISIBLE keeps the 48dp frame's space, so the name column does not shift left when
            // an ad lacks an icon.
            iconView.setVisibility(View.INVISIBLE);
        }

        // Media sizing runs after the texts are set, and setNativeAd comes last, once every
        // registered view holds this ad's content.
        applyMediaCard(nativeAd);
        setNativeAd(nativeAd);
    }

    /**
     * Shows the media card when the ad has a main image or video, and trades hero number size for
     * room: with media 48sp and a 20dp top margin, without it 60sp and 32dp. The second pair
     * equals the onCreateContent values, so rebinding toggles cleanly either way.
     */
    private void applyMediaCard(@NonNull NativeAd nativeAd) {
        boolean hasMedia;
        // Any Throwable while reading media content counts as no media, so a failure hides the
        // card instead of aborting bind.
        try {
            MediaContent mediaContent = nativeAd.getMediaContent();
            hasMedia = mediaContent != null
                    && (mediaContent.getMainImage() != null || mediaContent.hasVideoContent());
        } catch (Throwable ignored) {
            hasMedia = false;
        }

        if (hasMedia) {
            mediaCardView.setVisibility(View.VISIBLE);
            // Hero number scales down slightly when an image is present so both fit the frame
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            // Edits the existing LayoutParams in place; the cast holds because numberView was
            // added to the vertical LinearLayout root.
            LinearLayout.LayoutParams numberLp = (LinearLayout.LayoutParams) numberView.getLayoutParams();
            numberLp.topMargin = dp(20, getResources().getDisplayMetrics().density);
        } else {
            mediaCardView.setVisibility(View.GONE);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
            LinearLayout.LayoutParams numberLp = (LinearLayout.LayoutParams) numberView.getLayoutParams();
            numberLp.topMargin = dp(32, getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Reads the callback into a local once, so the null check and the call use the same reference;
     * with no callback the click does nothing here.
     */
    private void handleCtaClick(View view) {
        RefinedFullscreenAdView.Callback callback = this.callback;
        if (callback != null) {
            callback.onCtaClicked();
        }
    }

    @Override
    public void onCreateContent() {
        // Every pixel size below is converted from dp with this density.
        final float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(COLOR_BG_TOP);
        // Turning clipping off lets elevation shadows and the CTA halo draw past their own bounds
        // and into the root's padding.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 60dp top padding against 24dp on the other sides pushes the headline row down from the
        // top edge.
        root.setPadding(
                dp(24, density), dp(60, density),
                dp(24, density), dp(24, density));
        addView(root);

        // ---- Headline row: icon + app-name column ----
        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Without baseline alignment, the icon frame and name column are centred by the row's
        // gravity instead of lined up on text baselines.
        titleRow.setBaselineAligned(false);
        LinearLayout.LayoutParams titleRowLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleRowLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleRow.setLayoutParams(titleRowLp);
        root.addView(titleRow);

        // 48dp icon container with a thin translucent white stroke
        FrameLayout iconFrame = new FrameLayout(getContext());
        int iconDp = dp(48, density);
        final int iconCorner = dp(12, density);
        LinearLayout.LayoutParams iconFrameLp = new LinearLayout.LayoutParams(iconDp, iconDp);
        iconFrameLp.setMarginEnd(dp(12, density));
        iconFrame.setLayoutParams(iconFrameLp);

        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setColor(0xFF1E1F2B);
        iconBg.setCornerRadius(iconCorner);
        // Stroke width is density rounded to the nearest pixel, at least 1: density 2.625 gives
        // 3.125, so 3px; density 0.75 gives 1.25, so 1px.
        iconBg.setStroke(Math.max(1, (int) (1f * density + 0.5f)), 0x1AFFFFFF);
        iconFrame.setBackground(iconBg);
        iconFrame.setElevation(3f * density);
        // Same corner radius as the background, so with clipToOutline the icon image is cut to the
        // rounded square and the shadow follows that shape.
        iconFrame.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), iconCorner);
            }
        });
        iconFrame.setClipToOutline(true);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(iconView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleRow.addView(iconFrame);

        LinearLayout nameColumn = new LinearLayout(getContext());
        nameColumn.setOrientation(LinearLayout.VERTICAL);
        nameColumn.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleRow.addView(nameColumn);

        appNameView = new TextView(getContext());
        appNameView.setTextColor(COLOR_HEADLINE);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        appNameView.setMaxLines(1);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        appNameView.setIncludeFontPadding(false);
        try {
            // If creating the named family throws, the fallback bolds the current typeface
            // instead.
            appNameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable ignored) {
            appNameView.setTypeface(appNameView.getTypeface(), Typeface.BOLD);
        }
        nameColumn.addView(appNameView);

        advertiserSubtitleView = new TextView(getContext());
        advertiserSubtitleView.setTextColor(COLOR_MUTED);
        advertiserSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        advertiserSubtitleView.setMaxLines(1);
        advertiserSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        advertiserSubtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams subtitleLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleLp.topMargin = dp(2, density);
        advertiserSubtitleView.setLayoutParams(subtitleLp);
        // Starts hidden; bind shows it only when there is an advertiser or store name.
        advertiserSubtitleView.setVisibility(View.GONE);
        nameColumn.addView(advertiserSubtitleView);

        // ---- MediaView card (between headline row and hero number) ----
        mediaCardView = new FrameLayout(getContext());
        final int mediaCorner = dp(16, density);
        GradientDrawable mediaCardBg = new GradientDrawable();
        mediaCardBg.setColor(0xFF1E1F2B);
        mediaCardBg.setCornerRadius(mediaCorner);
        mediaCardBg.setStroke(Math.max(1, (int) (1f * density + 0.5f)), COLOR_HAIRLINE);
        mediaCardView.setBackground(mediaCardBg);
        mediaCardView.setElevation(4f * density);
        mediaCardView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mediaCorner);
            }
        });
        mediaCardView.setClipToOutline(true);
        LinearLayout.LayoutParams mediaCardLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(200, density));
        mediaCardLp.topMargin = dp(20, density);
        mediaCardView.setLayoutParams(mediaCardLp);
        // Stays hidden until applyMediaCard finds an image or video.
        mediaCardView.setVisibility(View.GONE);

        mediaView = new MediaView(getContext());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Kept out of accessibility so screen readers skip the media area.
        mediaView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mediaCardView.addView(mediaView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.addView(mediaCardView);

        // ---- Hero number (60sp, soft green glow) ----
        numberView = new TextView(getContext());
        numberView.setTextColor(COLOR_ACCENT_EMERALD_NUMBER);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
        numberView.setGravity(Gravity.CENTER);
        // One line with an ellipsis, so a long fallback such as the headline is truncated rather
        // than wrapped at this size.
        numberView.setMaxLines(1);
        numberView.setEllipsize(TextUtils.TruncateAt.END);
        numberView.setIncludeFontPadding(false);
        try {
            numberView.setTypeface(
                    Typeface.create("sans-serif-black", Typeface.BOLD));
        } catch (Throwable ignored) {
            numberView.setTypeface(numberView.getTypeface(), Typeface.BOLD);
        }
        // A zero-offset shadow spreads evenly on all sides, giving a 16dp glow around the digits.
        numberView.setShadowLayer(16f * density, 0f, 0f, 0x552E5A4E);
        LinearLayout.LayoutParams numberLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Matches the no-media margin in applyMediaCard.
        numberLp.topMargin = dp(32, density);
        numberView.setLayoutParams(numberLp);
        root.addView(numberView);

        // ---- Micro-label under the hero number ----
        numberSubtitleView = new TextView(getContext());
        numberSubtitleView.setTextColor(COLOR_BODY);
        numberSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        numberSubtitleView.setGravity(Gravity.CENTER);
        // Up to two lines, then an ellipsis.
        numberSubtitleView.setMaxLines(2);
        numberSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        numberSubtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams subtitleNumberLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleNumberLp.topMargin = dp(4, density);
        numberSubtitleView.setLayoutParams(subtitleNumberLp);
        root.addView(numberSubtitleView);

        // ---- Trust line: shield badge + "SIPC Protected · Member FDIC · 24/7 Support" ----
        LinearLayout trustRow = new LinearLayout(getContext());
        trustRow.setOrientation(LinearLayout.HORIZONTAL);
        trustRow.setGravity(Gravity.CENTER_VERTICAL);
        trustRow.setBaselineAligned(false);
        LinearLayout.LayoutParams trustRowLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trustRowLp.topMargin = dp(18, density);
        trustRowLp.gravity = Gravity.CENTER_HORIZONTAL;
        trustRow.setLayoutParams(trustRowLp);
        root.addView(trustRow);

        ImageView shieldIcon = new ImageView(getContext());
        // Shield drawable resource, tinted to the secondary text color
        shieldIcon.setImageDrawable(DrawableLoader.load(getContext(), R.drawable.refined_fullscreen_shield));
        shieldIcon.setColorFilter(COLOR_MUTED);
        shieldIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams shieldLp = new LinearLayout.LayoutParams(
                dp(12, density), dp(14, density));
        shieldLp.setMarginEnd(dp(6, density));
        shieldIcon.setLayoutParams(shieldLp);
        trustRow.addView(shieldIcon);

        trustLineView = new TextView(getContext());
        trustLineView.setTextColor(COLOR_MUTED);
        trustLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        trustLineView.setMaxLines(1);
        trustLineView.setEllipsize(TextUtils.TruncateAt.END);
        trustLineView.setIncludeFontPadding(false);
        // Text is set now so the row is filled before the first bind.
        trustLineView.setText(DEFAULT_TRUST_LINE);
        trustRow.addView(trustLineView);

        // Flex-spacer
        View spacer = new View(getContext());
        // Zero height with weight 1 takes all leftover vertical space, pinning the CTA container
        // to the bottom.
        spacer.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(spacer);

        // CTA pill inside a container padded 8dp on each side to leave room for the glow halo
        final int minPillHeight = dp(52, density);
        final int padding = dp(8, density);
        // Half the pill height gives fully round ends: 52dp tall means a 26dp radius.
        final int cornerRadius = minPillHeight / 2;

        FrameLayout ctaContainer = new FrameLayout(getContext());
        ctaContainer.setClipChildren(false);
        ctaContainer.setClipToPadding(false);
        // 52dp pill plus 8dp above and below gives a 68dp container.
        int containerHeight = minPillHeight + padding * 2;
        LinearLayout.LayoutParams ctaContainerLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, containerHeight);
        // Negative margins widen the container 8dp into the root padding on each side; the pill's
        // own 8dp margins bring it back to the content edges, leaving room for the halo all round.
        ctaContainerLp.leftMargin = -padding;
        ctaContainerLp.rightMargin = -padding;
        ctaContainer.setLayoutParams(ctaContainerLp);
        root.addView(ctaContainer);

        View cta4Halo = new View(getContext());
        // The halo fills the whole container, with its radius set to half the 68dp height.
        cta4Halo.setBackground(new GlowPillDrawable(
                COLOR_ACCENT_EMERALD_LIGHT, density, containerHeight / 2f));

        ctaContainer.addView(cta4Halo,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Passing 0 as the style attribute keeps the theme's default button style from being
        // applied, so only the settings below shape it.
        ctaView = new Button(getContext(), null, 0);
        ctaView.setTextColor(0xFFF2EFE8);
        ctaView.setAllCaps(false);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        try {
            ctaView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable ignored) {
        }
        ctaView.setIncludeFontPadding(false);
        ctaView.setGravity(Gravity.CENTER);
        // Removing the state list animator stops the press elevation animation, so the elevation
        // stays at the fixed 5dp.
        ctaView.setStateListAnimator(null);

        // The ripple draws a translucent touch effect over the emerald pill, which is its content
        // layer.
        RippleDrawable ripple = new RippleDrawable(
                ColorStateList.valueOf(0x33FFFFFF),
                new EmeraldPillDrawable(density, minPillHeight / 2f),
                null);
        ctaView.setBackground(ripple);

        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, minPillHeight, Gravity.CENTER);
        // 8dp margins on every side leave the pill exactly 52dp inside the 68dp container.
        ctaLp.setMargins(padding, padding, padding, padding);
        ctaView.setLayoutParams(ctaLp);
        ctaView.setPadding(dp(24, density), 0, dp(24, density), 0);
        ctaView.setElevation(5f * density);
        // The outline uses the pill radius, so clipping and the shadow follow the rounded ends.
        ctaView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(
                        0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        ctaView.setClipToOutline(true);
        ctaView.setOnClickListener(this::handleCtaClick);
        ctaContainer.addView(ctaView);

        // Called once the pill and halo are both attached to the container.
        installCtaAttention(ctaView, cta4Halo);

        // The body role goes to numberSubtitleView, which may show the custom subtitle instead of
        // the ad body.
        setMediaView(mediaView);
        setHeadlineView(appNameView);
        setIconView(iconView);
        setCallToActionView(ctaView);
        setBodyView(numberSubtitleView);
    }

    /** Emerald gradient pill with a thin darker stroke and a highlight line near the top edge. */
    static final class EmeraldPillDrawable extends Drawable {

        /**
         * density scales the stroke widths and highlight inset; cornerRadius is already in pixels.
         */
        private final float density;
        private final float cornerRadius;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path shapePath = new Path();
        private final Path highlightPath = new Path();

        public EmeraldPillDrawable(float density, float cornerRadius) {
            this.density = density;
            this.cornerRadius = cornerRadius;

            strokePaint.setColor(COLOR_ACCENT_EMERALD_DARK);
            strokePaint.setStyle(Paint.Style.STROKE);
            // One dp, but never below 1px: density 2 gives 2px, density 0.75 gives 1px.
            strokePaint.setStrokeWidth(Math.max(1f, density * 1f));

            highlightPaint.setColor(0x40FFFFFF);
            highlightPaint.setStyle(Paint.Style.STROKE);
            // 0.9dp, also at least 1px, with round caps softening the line ends.
            highlightPaint.setStrokeWidth(Math.max(1f, density * 0.9f));
            highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // Empty bounds draw nothing, which also skips building a gradient for them.
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                return;
            }
            // Vertical emerald gradient, light at the top and darker at the bottom
            int topColor = COLOR_ACCENT_EMERALD_LIGHT;
            int midColor = COLOR_ACCENT_EMERALD;
            int botColor = COLOR_ACCENT_EMERALD_DARK;

            // The shader is rebuilt on each draw from the current bounds, so the gradient tracks
            // resizes; the 0.55 stop puts the middle colour a little below centre.
            fillPaint.setShader(new LinearGradient(
                    bounds.left, bounds.top, bounds.left, bounds.bottom,
                    new int[]{topColor, midColor, botColor},
                    new float[]{0f, 0.55f, 1f},
                    Shader.TileMode.CLAMP));

            shapePath.reset();
            shapePath.addRoundRect(
                    bounds.left, bounds.top, bounds.right, bounds.bottom,
                    cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.drawPath(shapePath, fillPaint);
            // The same path is filled, then stroked; the stroke is centred on the edge, so half of
            // it lies outside the fill.
            canvas.drawPath(shapePath, strokePaint);

            // Highlight line along the top, inset from the rounded ends
            highlightPath.reset();
            // Example: bounds 300px wide from x=0, radius 26, density 2 give an inset of 6, so the
            // line runs from x=32 to x=268 at y=6, clear of the curved ends.
            float inset = 3f * density;
            highlightPath.moveTo(bounds.left + cornerRadius + inset, bounds.top + inset);
            highlightPath.lineTo(bounds.right - cornerRadius - inset, bounds.top + inset);
            canvas.drawPath(highlightPath, highlightPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the fill takes the alpha; the stroke and highlight keep their own.
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            // Like setAlpha, only the fill paint receives the filter.
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the area outside the rounded corners stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** Filled shield shape: apex, two shoulders and a tapered bottom edge. */
    static final class ShieldDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused across draws and reset each time, so one instance serves every redraw.
         */
        private final Path path = new Path();

        /**
         * Everything is drawn in this single fill colour.
         */
        public ShieldDrawable(int color) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                return;
            }
            // Example with 12x14 bounds at the origin: apex (6,0), shoulders at (12,3.08) and
            // (0,3.08), bottom corners at (10.2,14) and (1.8,14).
            float w = bounds.width();
            float h = bounds.height();
            float cx = bounds.exactCenterX();
            path.reset();
            path.moveTo(cx, bounds.top);                                    // apex
            path.lineTo(bounds.right, bounds.top + h * 0.22f);              // upper-right
            path.lineTo(bounds.right - w * 0.15f, bounds.bottom);           // lower-right taper
            path.lineTo(bounds.left + w * 0.15f, bounds.bottom);            // lower-left taper
            path.lineTo(bounds.left, bounds.top + h * 0.22f);               // upper-left
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter both go to the one fill paint, so they affect the whole
            // shape.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the triangles around the shield outline are left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Builds a full-screen native ad layout entirely in code, then fills it from a NativeAd.
 * onCreateContent creates the view tree and stores the views it later writes to in fields, so it
 * must run before bind, which dereferences those fields without null checks. The three builder
 * setters only store overrides; bind reads them, so they take effect on the next bind and do not
 * refresh views already filled. bind resolves each text from an override, then ad data, then a
 * fixed fallback, and hides optional rows that end up empty. Two nested drawables paint the rising
 * chart behind the hero text and the gradient CTA pill.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

/**
 * Financial ad — Fintech Minimalist layout.
 * <p>
 * Visual signature:
 * • Solid near-black canvas
 * • Compact top bar: logo badge + product name + star rating / advertiser line
 * • Central hero block:
 * – Large green hero number with a soft glow
 * – A trending up-chart illustration drawn entirely with Canvas paths in the
 * background of the hero block
 * – Sub-headline below in muted grey and an optional bonus line
 * • Small grey "SIPC Protected · Bank-grade Security · ISO 27001" regulator strip
 * above the cyan gradient "Start Trading" CTA pill with its glow
 * <p>
 * Layout is fully programmatic — no {@code R.layout} dependency.
 */
public class RefinedFinancialFintechView extends RefinedFullscreenAdView {

    // ── Palette (overrides base) ───────────────────────────────────────────
    private static final int COLOR_FINTECH_BG          = 0xFF0D1117; // corporate dark (deepest)
    private static final int COLOR_FINTECH_BG_SOFT     = 0xFF16191F; // subtle card lift
    private static final int COLOR_FINTECH_GREEN       = 0xFF00D26A; // hero number / chart line
    private static final int COLOR_FINTECH_GREEN_DARK  = 0xFF008F48;
    private static final int COLOR_FINTECH_CYAN        = 0xFF00C2FF; // CTA glow / gradient mid
    private static final int COLOR_FINTECH_CYAN_DARK   = 0xFF0088B5; // CTA pill rim
    private static final int COLOR_FINTECH_BODY        = 0xFFB8BCC8; // muted body grey
    private static final int COLOR_FINTECH_MUTED       = 0xFF70767F; // footer / regulator line

    /**
     * Set as the strip's text at build time and used again by bind whenever customRegulatorLine is
     * null or empty.
     */
    private static final CharSequence DEFAULT_REGULATOR_LINE =
            "SIPC Protected · Bank-grade Security · ISO 27001";

    // ── User-configurable surface (defaults to ad-provider values) ──────────
    @Nullable private CharSequence customHeroNumber;
    /**
     * These overrides, like customHeroNumber above, are read only in bind through
     * TextUtils.isEmpty, so null and an empty string both mean "use the ad or default value".
     */
    @Nullable private CharSequence customHeroSubtitle;
    @Nullable private CharSequence customBonusLine;
    @Nullable private CharSequence customRegulatorLine;

    // ── Views ───────────────────────────────────────────────────────────────
    private TextView appNameView;
    /**
     * Assigned in onCreateContent and null until it runs; bind writes to these fields on every
     * call.
     */
    private TextView bonusLineView;
    private Button ctaView;
    private FrameLayout heroBox;
    private TextView heroNumberView;
    private TextView heroSubtitleView;
    private ImageView iconView;
    private MediaView mediaView;
    private TextView regulatorLineView;
    private TextView starRatingView;

    public RefinedFinancialFintechView(@NonNull Context context) {
        super(context);
    }

    public RefinedFinancialFintechView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    // ── Builder ops ─────────────────────────────────────────────────────────
    public RefinedFinancialFintechView setHeroNumber(@Nullable CharSequence number,
                                                     @Nullable CharSequence subtitle) {
        // Both values are replaced together, so passing a null subtitle drops any subtitle
        // override set earlier while keeping the chain going through the returned instance.
        this.customHeroNumber = number;
        this.customHeroSubtitle = subtitle;
        return this;
    }
    public RefinedFinancialFintechView setBonusLine(@Nullable CharSequence bonusLine) {
        this.customBonusLine = bonusLine;
        return this;
    }
    public RefinedFinancialFintechView setRegulatorLine(@Nullable CharSequence regulatorLine) {
        this.customRegulatorLine = regulatorLine;
        return this;
    }

    /**
     * The root is a vertical stack of top bar, weighted hero block, regulator strip and CTA; the
     * hero block has weight 1, so it takes whatever height the other three leave.
     */
    @Override public void onCreateContent(){
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(COLOR_FINTECH_BG);
        // Clipping is turned off so the CTA glow, which is pushed outward with negative margins,
        // can draw into the root's side padding.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.setPadding(dp(24f, density), dp(56f, density), dp(24f, density), dp(24f, density));
        addView(root);

        // ─── Top bar: logo + name + star rating ───────────────────────────
        LinearLayout topBar = new LinearLayout(getContext());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBaselineAligned(false);
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLp.gravity = Gravity.CENTER_HORIZONTAL;
        topBar.setLayoutParams(topLp);
        root.addView(topBar);

        FrameLayout logoBox = new FrameLayout(getContext());
        int logoSize = dp(40f, density);
        int logoRadius = dp(10f, density);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(logoSize, logoSize);
        logoLp.setMarginEnd(dp(10f, density));
        logoBox.setLayoutParams(logoLp);
        GradientDrawable logoBg = new GradientDrawable();
        logoBg.setColor(COLOR_FINTECH_BG_SOFT);
        logoBg.setCornerRadius(logoRadius);
        // Converts 1dp to pixels with rounding and a floor of one pixel, e.g. density 2.75 gives
        // (int) 3.25 = 3 px, and density 0.75 gives (int) 1.25 = 1 px.
        logoBg.setStroke(Math.max(1, (int) (1f * density + 0.5f)), COLOR_HAIRLINE);
        logoBox.setBackground(logoBg);
        // The background's corner radius does not clip children, so this outline plus
        // setClipToOutline is what trims the icon image to the same rounded corners.
        logoBox.setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), logoRadius);
            }
        });
        logoBox.setClipToOutline(true);
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoBox.addView(iconView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        topBar.addView(logoBox);

        LinearLayout nameRating = new LinearLayout(getContext());
        nameRating.setOrientation(LinearLayout.VERTICAL);
        nameRating.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topBar.addView(nameRating);

        appNameView = new TextView(getContext());
        appNameView.setTextColor(COLOR_HEADLINE);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        appNameView.setMaxLines(1);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);
        appNameView.setIncludeFontPadding(false);
        // If creating the named family throws, the existing typeface is kept and only bold style
        // is applied.
        try {
            appNameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable t) {
            appNameView.setTypeface(appNameView.getTypeface(), Typeface.BOLD);
        }
        nameRating.addView(appNameView);

        starRatingView = new TextView(getContext());
        starRatingView.setTextColor(COLOR_FINTECH_BODY);
        starRatingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        starRatingView.setIncludeFontPadding(false);
        // Stays hidden until applyStarLine produces a rating or advertiser/store text.
        starRatingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams starLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starLp.topMargin = dp(2f, density);
        starRatingView.setLayoutParams(starLp);
        nameRating.addView(starRatingView);

        // ─── Hero block (number + chart + glow + sub) ─────────────────────
        heroBox = new FrameLayout(getContext());
        heroBox.setClipChildren(false);
        heroBox.setClipToPadding(false);
        // As the background, the chart is sized to heroBox's bounds and painted behind the media
        // view and hero text.
        heroBox.setBackground(new UpwardChartDrawable(density));
        // Zero height with weight 1 lets the LinearLayout give this block all leftover vertical
        // space.
        LinearLayout.LayoutParams heroLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        heroLp.topMargin = dp(16f, density);
        heroBox.setLayoutParams(heroLp);
        root.addView(heroBox);

        mediaView = new MediaView(getContext());
        mediaView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The media view is 1x1 px and invisible at the bottom-start corner, so it sits in the
        // hierarchy for setMediaView without taking visible space.
        FrameLayout.LayoutParams mvLp = new FrameLayout.LayoutParams(1, 1);
        mvLp.gravity = Gravity.START | Gravity.BOTTOM;
        mediaView.setLayoutParams(mvLp);
        mediaView.setVisibility(View.INVISIBLE);
        heroBox.addView(mediaView);

        LinearLayout heroStack = new LinearLayout(getContext());
        heroStack.setOrientation(LinearLayout.VERTICAL);
        heroStack.setGravity(Gravity.CENTER);
        heroStack.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        heroBox.addView(heroStack);

        heroNumberView = new TextView(getContext());
        heroNumberView.setTextColor(COLOR_FINTECH_GREEN);
        heroNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64f);
        heroNumberView.setGravity(Gravity.CENTER);
        heroNumberView.setMaxLines(1);
        heroNumberView.setEllipsize(TextUtils.TruncateAt.END);
        heroNumberView.setIncludeFontPadding(false);
        try {
            heroNumberView.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        } catch (Throwable t) {
            heroNumberView.setTypeface(heroNumberView.getTypeface(), Typeface.BOLD);
        }
        // A 20dp blur with zero offset draws the shadow evenly around the glyphs as a halo rather
        // than a drop shadow.
        heroNumberView.setShadowLayer(20f * density, 0, 0, 0x5500D26A);
        heroStack.addView(heroNumberView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        heroSubtitleView = new TextView(getContext());
        heroSubtitleView.setTextColor(COLOR_FINTECH_BODY);
        heroSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        heroSubtitleView.setGravity(Gravity.CENTER);
        heroSubtitleView.setMaxLines(2);
        heroSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        heroSubtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subLp.topMargin = dp(4f, density);
        heroSubtitleView.setLayoutParams(subLp);
        heroStack.addView(heroSubtitleView);

        bonusLineView = new TextView(getContext());
        bonusLineView.setTextColor(0xFFF2EFE8);
        bonusLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        bonusLineView.setGravity(Gravity.CENTER);
        bonusLineView.setMaxLines(1);
        bonusLineView.setIncludeFontPadding(false);
        try {
            bonusLineView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } catch (Throwable ignored) {}
        LinearLayout.LayoutParams bonusLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bonusLp.topMargin = dp(12f, density);
        bonusLineView.setLayoutParams(bonusLp);
        // Hidden by default; bind shows it only when customBonusLine has text.
        bonusLineView.setVisibility(View.GONE);
        heroStack.addView(bonusLineView);

        // ─── Regulator strip ──────────────────────────────────────────────
        regulatorLineView = new TextView(getContext());
        regulatorLineView.setTextColor(COLOR_FINTECH_MUTED);
        regulatorLineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
        regulatorLineView.setGravity(Gravity.CENTER);
        regulatorLineView.setMaxLines(1);
        regulatorLineView.setEllipsize(TextUtils.TruncateAt.END);
        regulatorLineView.setIncludeFontPadding(false);
        // bind overwrites this text with the override or the same default.
        regulatorLineView.setText(DEFAULT_REGULATOR_LINE);
        LinearLayout.LayoutParams regLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        regLp.topMargin = dp(12f, density);
        regLp.bottomMargin = dp(14f, density);
        regulatorLineView.setLayoutParams(regLp);
        root.addView(regulatorLineView);

        // ─── CTA pill ─────────────────────────────────────────────────────
        final int ctaHeight = dp(52f, density);
        final int ctaGlowExtra = dp(8f, density);
        final int ctaRadius = ctaHeight / 2;
        FrameLayout ctaRoot = new FrameLayout(getContext());
        ctaRoot.setClipChildren(false);
        ctaRoot.setClipToPadding(false);
        final int ctaTotalHeight = ctaGlowExtra * 2 + ctaHeight;
        LinearLayout.LayoutParams ctaRootLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ctaTotalHeight);
        // Negative side margins widen the container by the glow band on each side past the root's
        // padding; the button's own 8dp margins bring the pill back to the padding edges, leaving
        // the band for the glow.
        ctaRootLp.leftMargin = -ctaGlowExtra;
        ctaRootLp.rightMargin = -ctaGlowExtra;
        ctaRoot.setLayoutParams(ctaRootLp);
        root.addView(ctaRoot);

        View ctaGlow = new View(getContext());
        // The glow's radius is half the container height, matching the pill shape at the larger
        // size.
        ctaGlow.setBackground(new GlowPillDrawable(COLOR_FINTECH_CYAN, density, ctaTotalHeight / 2f));
        ctaRoot.addView(ctaGlow, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Passing defStyleAttr 0 skips the default button style, so the custom background and
        // padding below are not mixed with theme defaults.
        ctaView = new Button(getContext(), null, 0);
        ctaView.setTextColor(COLOR_FINTECH_BG);
        ctaView.setAllCaps(false);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        try {
            ctaView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable ignored) {}
        ctaView.setIncludeFontPadding(false);
        ctaView.setGravity(Gravity.CENTER);
        // Removing the state list animator keeps the 5dp elevation fixed instead of animating it
        // on press.
        ctaView.setStateListAnimator(null);
        // The ripple has no mask layer, so it is bounded by the pill content layer; the outline
        // clip set below also keeps it inside the rounded shape.
        ctaView.setBackground(new RippleDrawable(
                ColorStateList.valueOf(COLOR_CTA_PRIMARY_RIPPLE),
                new CyanPillDrawable(density, ctaHeight / 2f), null));
        FrameLayout.LayoutParams ctaLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ctaHeight, Gravity.CENTER);
        ctaLp.setMargins(ctaGlowExtra, ctaGlowExtra, ctaGlowExtra, ctaGlowExtra);
        ctaView.setLayoutParams(ctaLp);
        ctaView.setPadding(dp(24f, density), 0, dp(24f, density), 0);
        ctaView.setElevation(5f * density);
        ctaView.setOutlineProvider(new ViewOutlineProvider() {
            @Override public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ctaRadius);
            }
        });
        ctaView.setClipToOutline(true);
        // Clicks go through dispatchCtaClick, which only notifies callback when one is set.
        ctaView.setOnClickListener(v -> dispatchCtaClick(v));
        ctaRoot.addView(ctaView);

        // Called after both the button and the glow view exist, since both are passed in.
        installCtaAttention(ctaView, ctaGlow);

        // ─── Wire media + asset views ─────────────────────────────────────
        setMediaView(mediaView);
        setHeadlineView(appNameView);
        setIconView(iconView);
        setCallToActionView(ctaView);
        setBodyView(heroSubtitleView);
    }

    private void dispatchCtaClick(View v) {
        // A null callback makes the click a no-op here.
        if (callback != null) callback.onCtaClicked();
    }

    /**
     * Needs onCreateContent to have run first; every text and visibility is set before setNativeAd
     * is called at the end.
     */
    @Override public void bind(@NonNull NativeAd nativeAd) {
        // Headline
        CharSequence headline = nativeAd.getHeadline();
        // A null headline becomes an empty string so no stale text remains from a previous ad.
        appNameView.setText(headline != null ? headline : "");

        // Star rating
        applyStarLine(nativeAd);

        // Hero number — prefer publisher override, else price, else the
        // headline as a final fallback.
        CharSequence hero = !TextUtils.isEmpty(customHeroNumber) ? customHeroNumber
                : (!TextUtils.isEmpty(nativeAd.getPrice())
                ? nativeAd.getPrice() : headline);
        // Example: override "" and price "$4.99" gives "$4.99"; override null, price null and
        // headline null leaves hero null, shown as "".
        heroNumberView.setText(hero != null ? hero : "");

        // Sub-headline — prefer publisher override, else body.
        CharSequence sub = !TextUtils.isEmpty(customHeroSubtitle) ? customHeroSubtitle
                : nativeAd.getBody();
        // An empty subtitle is both hidden and cleared, so rebinding a new ad never shows the
        // previous body.
        if (TextUtils.isEmpty(sub)) {
            heroSubtitleView.setVisibility(View.GONE);
            heroSubtitleView.setText("");
        } else {
            heroSubtitleView.setText(sub);
            heroSubtitleView.setVisibility(View.VISIBLE);
        }

        // Bonus line — only when explicitly set
        if (!TextUtils.isEmpty(customBonusLine)) {
            bonusLineView.setText(customBonusLine);
            bonusLineView.setVisibility(View.VISIBLE);
        } else {
            // Only visibility changes here; the old text stays in the hidden view until an
            // override is set again.
            bonusLineView.setVisibility(View.GONE);
        }

        // Regulator strip
        CharSequence reg = !TextUtils.isEmpty(customRegulatorLine)
                ? customRegulatorLine : DEFAULT_REGULATOR_LINE;
        regulatorLineView.setText(reg);

        // CTA
        String cta = nativeAd.getCallToAction();
        // Falls back to "Start Trading" when the ad's call to action is null or empty.
        ctaView.setText(TextUtils.isEmpty(cta) ? "Start Trading" : cta);

        // Icon
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            // getIcon() is called again here; the check above already confirmed both it and its
            // drawable are non-null.
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            // INVISIBLE keeps the image view's space, so the logo badge background still shows at
            // its fixed size.
            iconView.setVisibility(View.INVISIBLE);
        }

        // Register the ad with the native ad view.
        this.setNativeAd(nativeAd);
    }

    /**
     * Builds one spanned line of stars, numeric rating and advertiser (or store), separated by " ·
     * ". Example: rating 4.5 and advertiser "Acme" gives "★★★★★ 4.5 · Acme"; rating null or 0 with
     * only a store gives just the store name; nothing at all hides the view.
     */
    private void applyStarLine(@NonNull NativeAd nativeAd) {
        Double rating = nativeAd.getStarRating();
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();

        // Zero and negative ratings count as no rating, so the stars and number are skipped.
        boolean hasRating = rating != null && rating > 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (hasRating) {
            int s = sb.length();
            sb.append("★★★★★ ");
            // The span stops one character short so the trailing space after the stars is not
            // tinted.
            sb.setSpan(new ForegroundColorSpan(COLOR_ACCENT_GOLD), s, sb.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int n = sb.length();
            double r = rating;
            // A rating within 0.05 of a whole number prints as an integer, e.g. 4.97 becomes "5",
            // while 4.3 stays "4.3"; Locale.US keeps the decimal point a dot on every device
            // locale.
            String rs = Math.abs(r - Math.round(r)) < 0.05
                    ? String.valueOf((int) Math.round(r))
                    : String.format(Locale.US, "%.1f", r);
            sb.append(rs);
            sb.setSpan(new ForegroundColorSpan(0xFFF2EFE8), n, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The advertiser takes priority; the store is shown only when the advertiser is null or
        // empty.
        if (!TextUtils.isEmpty(advertiser)) {
            if (sb.length() > 0) sb.append(" · ");
            int s = sb.length();
            sb.append(advertiser);
            sb.setSpan(new ForegroundColorSpan(COLOR_FINTECH_BODY), s, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(store)) {
            if (sb.length() > 0) sb.append(" · ");
            int s = sb.length();
            sb.append(store);
            sb.setSpan(new ForegroundColorSpan(COLOR_FINTECH_BODY), s, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // When nothing was appended the view is hidden but keeps its earlier text.
        if (sb.length() > 0) {
            starRatingView.setText(sb);
            starRatingView.setVisibility(View.VISIBLE);
        } else {
            starRatingView.setVisibility(View.GONE);
        }
    }

/**
 * Canvas-drawn "trading chart trending up" illustration drawn behind the hero number.
 *
 *     Drawing pipeline:
 *     1. faint horizontal grid lines — gives a sense of price axes
 *     2. curved green line rising towards the right edge
 *     3. subtle gradient fill underneath the line
 *     4. the line stroked on top
 */
static final class UpwardChartDrawable extends Drawable {
    /**
     * All paints and paths are allocated once and reused on each draw; the paths are reset at the
     * start of every pass.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path  linePath  = new Path();
    private final Path  fillPath  = new Path();
    /**
     * Kept for scaling; in draw the geometry scales only with the bounds.
     */
    private final float density;

    /**
     * Sets up only the line and grid paints; the fill paint gets its shader in draw because the
     * gradient depends on the current bounds.
     */
    public UpwardChartDrawable(float density) {
        this.density = density;
        // Saturated money-green for the chart line
        linePaint.setColor(COLOR_FINTECH_GREEN);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.5f * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // Faint green grid — just enough to anchor "this is a chart"
        gridPaint.setColor(0x1500D26A);
        // The grid stroke is 0.8dp with a one-pixel floor so it stays visible on low-density
        // screens.
        gridPaint.setStrokeWidth(Math.max(1f, density * 0.8f));
    }

    /**
     * Empty bounds skip drawing entirely; all coordinates are offset by bounds left and top so the
     * chart follows the drawable's position.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) return;

        float w = b.width();
        float h = b.height();
        float x0 = b.left;
        float y0 = b.top;

        // ─── 1. Faint horizontal price-axis grid (3 lines) ────────────────
        for (int i = 1; i <= 3; i++) {
            // Lines sit at one, two and three quarters of the height, e.g. h = 400 gives y0 + 100,
            // y0 + 200 and y0 + 300.
            float y = y0 + (h * i) / 4f;
            canvas.drawLine(x0, y, x0 + w, y, gridPaint);
        }

        // ─── 2. The bull-run chart line ───────────────────────────────────
        // Offsets are normalized (0..1) so the curve scales to any
        // hero-block size.
        linePath.reset();
        // Start at ~85% of canvas height
        linePath.moveTo(x0,                                  y0 + h * 0.85f);
        // Screen y grows downward, so smaller fractions sit higher: the curve starts at 85% of the
        // height, rises to 55%, dips to 70%, then ends at the right edge at 18%.
        linePath.cubicTo(x0 + w * 0.15f, y0 + h * 0.75f,     // tiny concave before rise
                        x0 + w * 0.20f, y0 + h * 0.55f,
                        x0 + w * 0.33f, y0 + h * 0.55f);     // first hump
        linePath.cubicTo(x0 + w * 0.42f, y0 + h * 0.55f,
                        x0 + w * 0.48f, y0 + h * 0.72f,      // dip (small pullback)
                        x0 + w * 0.55f, y0 + h * 0.70f);
        linePath.cubicTo(x0 + w * 0.70f, y0 + h * 0.65f,
                        x0 + w * 0.80f, y0 + h * 0.35f,      // breakout
                        x0 + w,         y0 + h * 0.18f);     // pinnacle tip
        // ─── 3. Subtle gradient fill under the line ───────────────────────
        fillPath.reset();
        // The fill shape copies the line, drops to the bottom-right corner, runs along the bottom
        // edge and closes back to the start, so the gradient fills only the area under the curve.
        fillPath.addPath(linePath);
        fillPath.lineTo(x0 + w, y0 + h);
        fillPath.lineTo(x0,     y0 + h);
        fillPath.close();
        // A new gradient is built on each draw so it always spans the current bounds from top to
        // bottom.
        fillPaint.setShader(new LinearGradient(
                0, y0,
                0, y0 + h,
                0x33_00D26A, // 20% green at top
                0x00_00D26A, // transparent at baseline
                Shader.TileMode.CLAMP));
        canvas.drawPath(fillPath, fillPaint);

        // ─── 4. Stroke the line on top ────────────────────────────────────
        canvas.drawPath(linePath, linePaint);
    }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    /**
     * Alpha and color filter are applied to the line paint only; grid and fill keep their own
     * colors.
     */
    @Override public void setAlpha(int alpha) { linePaint.setAlpha(alpha); }
    @Override public void setColorFilter(@Nullable ColorFilter cf) { linePaint.setColorFilter(cf); }
}

/** Cyan gradient pill used as the CTA background. */
static final class CyanPillDrawable extends Drawable {
    private final Paint       fillPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint       strokePaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint       highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path        shapePath      = new Path();
    private final Path        highlightPath  = new Path();
    private final float       cornerRadius;
    private final float       density;

    /**
     * The caller passes half the pill height as cornerRadius, which turns the rounded rect into a
     * full pill.
     */
    public CyanPillDrawable(float density, float cornerRadius) {
        this.density      = density;
        this.cornerRadius = cornerRadius;

        // Thin darkened-cyan rim to give pill an "edge"
        strokePaint.setColor(COLOR_FINTECH_CYAN_DARK);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The rim is 1dp with a one-pixel minimum.
        strokePaint.setStrokeWidth(Math.max(1f, density * 1f));

        // Inset top-highlight
        highlightPaint.setColor(0x66FFFFFF);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(Math.max(1f, density * 0.9f));
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Like the chart, nothing is drawn for empty bounds.
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) return;

        // Vertical light-cyan → cyan → deep-cyan gradient.
        int top    = 0xFF3DD8FF; // lighter cyan at very top
        int mid    = COLOR_FINTECH_CYAN;
        int bot    = 0xFF009ACC; // deeper cyan at the base
        // Three stops put the middle cyan at 55% of the height, so the lighter top band is shorter
        // than the darker lower band.
        fillPaint.setShader(new LinearGradient(
                b.left, b.top, b.left, b.bottom,
                new int[]{top, mid, bot},
                new float[]{0f, 0.55f, 1f},
                Shader.TileMode.CLAMP));

        shapePath.reset();
        // The same path is filled first and stroked second, so the rim is drawn over the gradient
        // edge.
        shapePath.addRoundRect(b.left, b.top, b.right, b.bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(shapePath, fillPaint);
        canvas.drawPath(shapePath, strokePaint);

        highlightPath.reset();
        float inset = 3f * density;
        highlightPath.moveTo(b.left + cornerRadius + inset, b.top + inset);
        highlightPath.lineTo(b.right - cornerRadius - inset, b.top + inset);
        canvas.drawPath(highlightPath, highlightPaint);
    }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    /**
     * Alpha and color filter affect only the gradient fill; the rim and highlight keep their own
     * paints.
     */
    @Override public void setAlpha(int alpha) { fillPaint.setAlpha(alpha); }
    @Override public void setColorFilter(@Nullable ColorFilter cf) { fillPaint.setColorFilter(cf); }
}
}

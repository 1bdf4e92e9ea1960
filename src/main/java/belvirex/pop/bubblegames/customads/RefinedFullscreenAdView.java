/*
 * Builds a full-screen native-ad frame around a NativeAdView and sends every child added to the
 * frame into that wrapper. On top of the subclass's content it lays an AdChoices slot, an "Ad"
 * chip and a round close button. Construction sets the theme background, calls the subclass's
 * onCreateContent, and only then adds the three overlays, so they come last and, with their 20dp
 * elevation, draw above the content. A countdown can hide the close button behind a same-sized
 * number badge until a CountDownTimer finishes. An optional looping wiggle-and-glow animation runs
 * on two registered views while the frame is attached, and nested Drawables paint the chip,
 * circles and a layered glow pill.
 */
package belvirex.pop.bubblegames.customads;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Subclasses build their layout in onCreateContent, and the view setters near the end register
 * those views with the wrapped NativeAdView.
 */
public abstract class RefinedFullscreenAdView extends FrameLayout {
    /**
     * Set through setCallback; a click on the close button reaches onCloseClicked only while a
     * callback is set.
     */
    public interface Callback {
        void onCtaClicked();
        void onCloseClicked();
    }

    /**
     * Notified from endCountdown, which runs both when the timer finishes and when startCountdown
     * gets zero or fewer seconds.
     */
    public interface CountdownListener {
        void onCountdownEnd();
    }

    /**
     * Side length in dp of the close button and the countdown badge at 100 percent;
     * applyCloseButtonSize scales it by closeScalePercent.
     */
    private static final int CLOSE_BASE_SIZE_DP = 26;

    /**
     * Views recorded by installCtaAttention; the attention animation runs only when both are set.
     */
    @Nullable private View ctaAttentionView;
    @Nullable private View glowAttentionView;
    /**
     * Non-null only while the attention animation runs; it is cancelled and cleared before each
     * restart and on detach.
     */
    @Nullable private AnimatorSet attentionAnimatorSet;

    @Nullable protected Callback callback;
    /**
     * Created in every constructor and added as the frame's direct child; other children end up
     * inside it, so it can hold the ad views.
     */
    @NonNull protected final NativeAdView nativeAdView;

    protected ImageView closeButtonView;
    protected TextView adLabelView;
    protected TextView countdownTextView;
    protected AdChoicesView adChoicesView;

    /**
     * Kept between 50 and 300 by setCloseButtonScalePercent.
     */
    private int closeScalePercent = 100;
    /**
     * Defaults to on; onAttachedToWindow reads it to decide whether to start the animation.
     */
    private boolean attentionEnabled = true;
    /**
     * Set only by the two-argument constructor, before initBaseFrame runs, so every resolve method
     * called during construction sees the chosen theme.
     */
    private boolean useLightTheme = false;

    /**
     * Holds the running timer so that a new startCountdown, endCountdown or detach can cancel it.
     */
    @Nullable private CountDownTimer countDownTimer;
    @Nullable private CountdownListener countdownListener;

    protected static final int COLOR_BG_TOP = 0xFF14151F;
    protected static final int COLOR_BG_BOTTOM = 0xFF0B0C14;
    protected static final int COLOR_PANEL = 0xFF161826;
    protected static final int COLOR_CTA_PRIMARY_FILL = 0xFFF1ECE0;
    protected static final int COLOR_CTA_PRIMARY_TEXT = 0xFF14151F;
    protected static final int COLOR_CTA_PRIMARY_RIPPLE = 0x33000000;
    protected static final int COLOR_ACCENT_EMERALD = 0xFF2E5A4E;
    protected static final int COLOR_ACCENT_EMERALD_NUMBER = 0xFF58A185;
    protected static final int COLOR_ACCENT_EMERALD_LIGHT = 0xFF3F7B67;
    protected static final int COLOR_ACCENT_EMERALD_DARK = 0xFF1E3D34;
    protected static final int COLOR_ACCENT_GOLD = 0xFFD9A441;
    protected static final int COLOR_ACCENT_GOLD_DARK = 0xFFB0832A;
    protected static final int COLOR_HEADLINE = 0xFFF2EFE8;
    protected static final int COLOR_BODY = 0xFFB8BCC8;
    protected static final int COLOR_MUTED = 0xFF6E7382;
    protected static final int COLOR_HAIRLINE = 0x22FFFFFF;
    protected static final int COLOR_STAR_EMPTY_TINT = 0x33FFFFFF;
    protected static final int COLOR_CLOSE_BG = 0x66000000;
    protected static final int COLOR_CLOSE_STROKE = 0x66FFFFFF;

    public RefinedFullscreenAdView(@NonNull Context context) {
        super(context);
        nativeAdView = new NativeAdView(context);
        attachInternalNativeAdView();
        initBaseFrame();
    }

    public RefinedFullscreenAdView(@NonNull Context context, boolean useLightTheme) {
        super(context);
        // Assigned before initBaseFrame so the background and overlay colors take the light
        // values.
        this.useLightTheme = useLightTheme;
        nativeAdView = new NativeAdView(context);
        attachInternalNativeAdView();
        initBaseFrame();
    }

    public RefinedFullscreenAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        attachInternalNativeAdView();
        initBaseFrame();
    }

    /**
     * Called once from the base constructor through initBaseFrame; views it adds with addView land
     * inside the NativeAdView, below the overlays.
     */
    public abstract void onCreateContent();
    public abstract void bind(@NonNull NativeAd nativeAd);

    public RefinedFullscreenAdView setCallback(@Nullable Callback callback) {
        this.callback = callback;
        return this;
    }

    public boolean isUsingLightTheme() {
        return useLightTheme;
    }

    /**
     * Each resolve method picks a light or dark color from useLightTheme. They are read only while
     * the frame and overlays are built, so the look is fixed at construction.
     */
    private int resolveRootBgColor() {
        return useLightTheme ? 0xFFFAF8F3 : COLOR_BG_TOP;
    }

    private int resolveCloseBgColor() {
        return useLightTheme ? 0x33FFFFFF : COLOR_CLOSE_BG;
    }

    private int resolveCloseStrokeColor() {
        return useLightTheme ? 0x55000000 : COLOR_CLOSE_STROKE;
    }

    private int resolveCloseIconColor() {
        return useLightTheme ? 0xFF14151F : 0xFFFFFFFF;
    }

    private int resolveAdChipBgColor() {
        return useLightTheme ? 0xDDFFFFFF : 0xAA000000;
    }

    private int resolveAdChipStrokeColor() {
        return useLightTheme ? 0x55000000 : 0x55FFFFFF;
    }

    private int resolveAdChipTextColor() {
        return useLightTheme ? 0xFF14151F : 0xFFFFFFFF;
    }

    /**
     * All five addView forms share one rule: any child except the wrapper goes into nativeAdView.
     * The ViewGroup overloads call one another virtually, so even super.addView in
     * attachInternalNativeAdView comes back through these overrides. The wrapper test in
     * shouldDelegateAddView is what stops the wrapper from being added into itself.
     */
    @Override
    public void addView(View child) {
        if (shouldDelegateAddView(child)) {
            nativeAdView.addView(child);
            return;
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (shouldDelegateAddView(child)) {
            nativeAdView.addView(child, index);
            return;
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (shouldDelegateAddView(child)) {
            nativeAdView.addView(child, params);
            return;
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (shouldDelegateAddView(child)) {
            nativeAdView.addView(child, index, params);
            return;
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (shouldDelegateAddView(child)) {
            nativeAdView.addView(child, width, height);
            return;
        }
        super.addView(child, width, height);
    }

    // Every child except the internal NativeAdView itself is routed into it.
    private boolean shouldDelegateAddView(@Nullable View child) {
        return child != null && child != nativeAdView;
    }

    private void attachInternalNativeAdView() {
        nativeAdView.setClipChildren(true);
        nativeAdView.setClipToPadding(false);

        // This passes back through the overrides above, which hand the wrapper on to FrameLayout
        // because it is nativeAdView itself.
        super.addView(nativeAdView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    private void initBaseFrame() {
        // Colors the frame itself, behind the wrapper that fills it with MATCH_PARENT.
        setBackgroundColor(resolveRootBgColor());
        setClipChildren(true);
        setClipToPadding(false);

        // Content comes first and the overlays after, so the overlays sit later in the same
        // wrapper and draw above it. onCreateContent runs inside the base constructor, before the
        // subclass's field initializers and constructor body, so it cannot rely on any state they
        // set.
        onCreateContent();
        addAdChoicesOverlay();
        addAdLabelOverlay();
        addCloseOverlay();
    }

    private void addAdChoicesOverlay() {
        float density = getResources().getDisplayMetrics().density;

        // Placed into the wrapper by addView and then registered with it through setAdChoicesView:
        // a 16dp square, 14dp in from the top-start corner.
        adChoicesView = new AdChoicesView(getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dp(16f, density),
                dp(16f, density),
                Gravity.TOP | Gravity.START
        );
        params.topMargin = dp(14f, density);
        params.setMarginStart(dp(14f, density));
        adChoicesView.setLayoutParams(params);
        // The 20dp elevation lifts the overlay above any sibling with lower elevation, whatever
        // the add order.
        adChoicesView.setElevation(20f * density);
        addView(adChoicesView);
        setAdChoicesView(adChoicesView);
    }

    private void addAdLabelOverlay() {
        float density = getResources().getDisplayMetrics().density;

        adLabelView = new TextView(getContext());
        // setAllCaps makes this show in upper case; setAdLabelText can replace the text.
        adLabelView.setText("Ad");
        adLabelView.setTextColor(resolveAdChipTextColor());
        adLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f);
        adLabelView.setAllCaps(true);
        adLabelView.setGravity(Gravity.CENTER);
        adLabelView.setIncludeFontPadding(false);
        // If creating the typeface throws, the label keeps its default typeface.
        try {
            adLabelView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable ignored) {
        }
        adLabelView.setBackground(new RefinedFullscreenAdView.AdLabelChipDrawable(
                density,
                resolveAdChipBgColor(),
                resolveAdChipStrokeColor()
        ));
        adLabelView.setPadding(
                dp(5f, density),
                dp(1f, density),
                dp(5f, density),
                dp(1f, density)
        );
        adLabelView.setMinWidth(dp(20f, density));
        adLabelView.setMinHeight(dp(14f, density));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START
        );
        // 34dp is the 14dp margin plus the 16dp AdChoices width plus a 4dp gap, so the chip sits
        // just after the AdChoices icon. Its 13dp top margin is one dp above the icon's 14dp.
        params.setMarginStart(dp(34f, density));
        params.topMargin = dp(13f, density);
        adLabelView.setLayoutParams(params);

        adLabelView.setElevation(20f * density);
        // Purely informative: the label is neither clickable nor focusable, but accessibility
        // services still see it with its own description.
        adLabelView.setClickable(false);
        adLabelView.setFocusable(false);
        adLabelView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        adLabelView.setContentDescription("Ad");

        addView(adLabelView);
    }
    
    private void addCloseOverlay() {
        float density = getResources().getDisplayMetrics().density;
        int bgColor = resolveCloseBgColor();
        int strokeColor = resolveCloseStrokeColor();
        int iconColor = resolveCloseIconColor();

        // The close button and the countdown badge below share size, gravity and margins, so the
        // badge covers exactly the button's spot; startCountdown and endCountdown swap which one
        // is visible.
        closeButtonView = new ImageView(getContext());
        closeButtonView.setImageDrawable(new RefinedFullscreenAdView.CloseDrawable(
                density,
                bgColor,
                strokeColor,
                iconColor
        ));
        closeButtonView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButtonView.setContentDescription("Close");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dp(CLOSE_BASE_SIZE_DP, density),
                dp(CLOSE_BASE_SIZE_DP, density),
                Gravity.TOP | Gravity.END
        );
        params.topMargin = dp(14f, density);
        params.setMarginEnd(dp(14f, density));
        closeButtonView.setLayoutParams(params);
        closeButtonView.setElevation(20f * density);

        // A click only forwards to callback; the frame does not hide or remove itself.
        closeButtonView.setOnClickListener(this::onCloseClick);
        addView(closeButtonView);

        countdownTextView = new TextView(getContext());
        countdownTextView.setTextColor(iconColor);
        countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        countdownTextView.setGravity(Gravity.CENTER);
        countdownTextView.setIncludeFontPadding(false);
        try {
            countdownTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        } catch (Throwable ignored) {
        }
        // The same circle as the close icon without the cross, so the number sits on a matching
        // background.
        countdownTextView.setBackground(new RefinedFullscreenAdView.CloseDrawable.CircleBgOnly(
                density,
                bgColor,
                strokeColor
        ));

        FrameLayout.LayoutParams cdParams = new FrameLayout.LayoutParams(
                dp(CLOSE_BASE_SIZE_DP, density),
                dp(CLOSE_BASE_SIZE_DP, density),
                Gravity.TOP | Gravity.END
        );
        cdParams.topMargin = dp(14f, density);
        cdParams.setMarginEnd(dp(14f, density));
        countdownTextView.setLayoutParams(cdParams);
        countdownTextView.setElevation(20f * density);
        // Starts invisible; only startCountdown shows it.
        countdownTextView.setVisibility(INVISIBLE);
        addView(countdownTextView);
    }

    private void onCloseClick(View view) {
        if (callback != null) {
            callback.onCloseClicked();
        }
    }

    /**
     * Clamps the value to 50..300 before resizing, so 400 becomes 300 and 20 becomes 50. It only
     * edits layout params, so it works before or after attach.
     */
    public RefinedFullscreenAdView setCloseButtonScalePercent(int percent) {
        this.closeScalePercent = Math.max(50, Math.min(300, percent));
        applyCloseButtonSize();
        return this;
    }

    private void applyCloseButtonSize() {
        if (closeButtonView == null) return;

        float density = getResources().getDisplayMetrics().density;
        int basePx = dp(CLOSE_BASE_SIZE_DP, density);
        // Example at density 2: basePx is 52, and 150 percent gives 52 * 150 / 100 = 78px.
        int targetPx = Math.max(1, basePx * closeScalePercent / 100);

        // Only the size changes; gravity and the 14dp margins stay, so the button grows from the
        // top-end corner toward the center.
        ViewGroup.LayoutParams params = closeButtonView.getLayoutParams();
        params.width = targetPx;
        params.height = targetPx;
        closeButtonView.setLayoutParams(params);

        if (countdownTextView != null) {
            ViewGroup.LayoutParams cdParams = countdownTextView.getLayoutParams();
            cdParams.width = targetPx;
            cdParams.height = targetPx;
            countdownTextView.setLayoutParams(cdParams);
            // The text scales with the button but never drops below 10sp: 150 percent gives
            // 19.5sp, while 50 percent would give 6.5sp and is raised to 10sp.
            countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(10f, 13f * closeScalePercent / 100f));
        }
    }

    /**
     * Needs construction to have finished, since it uses closeButtonView and countdownTextView.
     * Any running timer is cancelled first, so calling again restarts the count. The new listener
     * replaces the old one even when seconds is zero or less; in that case the close button shows
     * and the listener is called at once.
     */
    public void startCountdown(int seconds, @Nullable CountdownListener listener) {
        cancelCountdown();
        this.countdownListener = listener;

        if (seconds <= 0) {
            endCountdown();
            return;
        }
        closeButtonView.setVisibility(INVISIBLE);
        countdownTextView.setText(String.valueOf(seconds));
        countdownTextView.setVisibility(VISIBLE);

        // Ticks every second over seconds * 1000 ms; the long cast keeps large counts from
        // overflowing int milliseconds.
        countDownTimer = new CountDownTimer((long) seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second because ticks arrive slightly after each boundary.
                // With 2980 ms left, (2980 + 500) / 1000 = 3. A final tick under 500 ms gives 0
                // and clears the text instead of showing 0.
                int secs = (int) ((millisUntilFinished + 500) / 1000);
                if (secs <= 0) {
                    countdownTextView.setText("");
                } else {
                    countdownTextView.setText(String.valueOf(secs));
                }
            }

            @Override
            public void onFinish() {
                // Finishing swaps the badge back to the close button and calls the listener
                // through endCountdown.
                endCountdown();
            }
        };
        countDownTimer.start();
    }

    /**
     * Public so callers can end the wait early. It cancels the timer, shows the close button and
     * notifies the listener from the last startCountdown. The listener is not cleared, so each
     * call notifies it again.
     */
    public void endCountdown() {
        cancelCountdown();
        countdownTextView.setVisibility(INVISIBLE);
        closeButtonView.setVisibility(VISIBLE);
        if (countdownListener != null) {
            countdownListener.onCountdownEnd();
        }
    }

    /**
     * Cancels and forgets the timer without touching visibility or the listener.
     * onDetachedFromWindow uses it, so a frame detached mid-countdown keeps its close button
     * hidden.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only records the two views. The animation starts on the next attach, or at once through
     * setAttentionAnimationEnabled(true) while attached.
     */
    public void installCtaAttention(@NonNull View ctaButtonRoot, @NonNull View ctaGlowView) {
        this.ctaAttentionView = ctaButtonRoot;
        this.glowAttentionView = ctaGlowView;
    }

    /**
     * While detached, only the flag changes, and onAttachedToWindow applies it later.
     */
    public RefinedFullscreenAdView setAttentionAnimationEnabled(boolean enabled) {
        this.attentionEnabled = enabled;
        if (isAttachedToWindow()) {
            if (enabled) {
                startAttentionAnimationIfPossible();
            } else {
                stopAttentionAnimation();
            }
        }
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attentionEnabled) {
            startAttentionAnimationIfPossible();
        }
    }

    /**
     * Stops the looping animators and the timer so neither keeps running against a detached view;
     * the countdown listener is not called here.
     */
    @Override
    public void onDetachedFromWindow() {
        stopAttentionAnimation();
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    private void startAttentionAnimationIfPossible() {
        if (ctaAttentionView == null || glowAttentionView == null) {
            return;
        }

        // Cancels any previous set first, so repeated starts never stack two endless animations on
        // the same views.
        stopAttentionAnimation();

        // Keyframe fractions are of the 3500 ms cycle. The rotation wiggles through -3, 3 and -2
        // degrees within the first 16 percent, about 560 ms, then holds at 0. The interpolator
        // reshapes the cycle fraction before the keyframes are looked up, so the real timings
        // shift somewhat.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(0.04f, -3f);
        Keyframe kf2 = Keyframe.ofFloat(0.08f, 3f);
        Keyframe kf3 = Keyframe.ofFloat(0.12f, -2f);
        Keyframe kf4 = Keyframe.ofFloat(0.16f, 0f);
        Keyframe kf5 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder rotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5);

        // Scale rises to 1.03 at mid-cycle and back, a 3 percent pulse over the same 3500 ms.
        PropertyValuesHolder scaleX =
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.03f, 1f);

        PropertyValuesHolder scaleY =
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.03f, 1f);

        ObjectAnimator ctaAnimator =
                ObjectAnimator.ofPropertyValuesHolder(ctaAttentionView, rotation, scaleX, scaleY);
        ctaAnimator.setDuration(3500);
        ctaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ctaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The glow fades between 35 and 100 percent alpha on a 2500 ms cycle; against the CTA's
        // 3500 ms cycle, the two line up again only every 17500 ms.
        ObjectAnimator glowAnimator =
                ObjectAnimator.ofFloat(glowAttentionView, View.ALPHA, 0.35f, 1f, 0.35f);
        glowAnimator.setDuration(2500);
        glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Both children repeat forever, so the set never ends on its own; stopAttentionAnimation
        // cancels it.
        attentionAnimatorSet = new AnimatorSet();
        attentionAnimatorSet.playTogether(ctaAnimator, glowAnimator);
        attentionAnimatorSet.start();
    }

    /**
     * After the cancel, this puts both views back to rotation 0, scale 1 and alpha 1, because
     * cancelling leaves them at whatever mid-cycle values they had.
     */
    private void stopAttentionAnimation() {
        if (attentionAnimatorSet != null) {
            attentionAnimatorSet.cancel();
            attentionAnimatorSet = null;
        }

        if (ctaAttentionView != null) {
            ctaAttentionView.setRotation(0f);
            ctaAttentionView.setScaleX(1f);
            ctaAttentionView.setScaleY(1f);
        }
        if (glowAttentionView != null) {
            glowAttentionView.setAlpha(1f);
        }
    }

    /**
     * Null or empty text is ignored, keeping the current label.
     */
    public RefinedFullscreenAdView setAdLabelText(@Nullable CharSequence text) {
        if (adLabelView != null && text != null && text.length() > 0) {
            adLabelView.setText(text);
        }
        return this;
    }

    /**
     * These setters forward straight to the wrapped NativeAdView, so subclasses register their ad
     * views there and not on this frame.
     */
    public void setAdChoicesView(@Nullable AdChoicesView view) {
        nativeAdView.setAdChoicesView(view);
    }

    public void setNativeAd(@NonNull NativeAd nativeAd) {
        nativeAdView.setNativeAd(nativeAd);
    }

    public void setMediaView(@Nullable MediaView mediaView) {
        nativeAdView.setMediaView(mediaView);
    }

    public void setHeadlineView(@Nullable View view) {
        nativeAdView.setHeadlineView(view);
    }

    public void setBodyView(@Nullable View view) {
        nativeAdView.setBodyView(view);
    }

    public void setCallToActionView(@Nullable View view) {
        nativeAdView.setCallToActionView(view);
    }

    public void setIconView(@Nullable View view) {
        nativeAdView.setIconView(view);
    }

    public void setStarRatingView(@Nullable View view) {
        nativeAdView.setStarRatingView(view);
    }

    public void setAdvertiserView(@Nullable View view) {
        nativeAdView.setAdvertiserView(view);
    }

    public void setStoreView(@Nullable View view) {
        nativeAdView.setStoreView(view);
    }

    public void setPriceView(@Nullable View view) {
        nativeAdView.setPriceView(view);
    }

    /**
     * Rounds to the nearest pixel and never returns less than 1: 14dp at density 2.625 gives 36.75
     * + 0.5 = 37.25, so 37px, and 0dp gives 1px.
     */
    public static int dp(float value, float density) {
        return Math.max(1, (int) (value * density + 0.5f));
    }

    /**
     * A rounded-rectangle chip with a 3dp radius; the fill and the outline are drawn on the same
     * bounds.
     */
    static final class AdLabelChipDrawable extends Drawable {
        private final float density;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public AdLabelChipDrawable(float density) {
            this(density, 0xAA000000, 0x55FFFFFF);
        }

        public AdLabelChipDrawable(float density, int bgColor, int strokeColor) {
            this.density = density;
            fillPaint.setColor(bgColor);
            fillPaint.setStyle(Paint.Style.FILL);

            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            // The outline is 0.8dp wide but at least 1px: density 1 gives 1px and density 3 gives
            // 2.4px.
            strokePaint.setStrokeWidth(Math.max(1f, 0.8f * density));
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect r = getBounds();
            if (r.width() <= 0 || r.height() <= 0) return;

            float radius = 3f * density;
            canvas.drawRoundRect(
                    r.left,
                    r.top,
                    r.right,
                    r.bottom,
                    radius,
                    radius,
                    fillPaint
            );
            canvas.drawRoundRect(
                    r.left,
                    r.top,
                    r.right,
                    r.bottom,
                    radius,
                    radius,
                    strokePaint
            );
        }

        /**
         * Alpha and color filter go to the fill paint; the outline paint keeps its own.
         */
        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * A round close icon: a filled circle, its outline and an X whose arms reach 38 percent of the
     * radius out from the center.
     */
    static final class CloseDrawable extends Drawable {
        private final float density;
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CloseDrawable(float density) {
            this(density, COLOR_CLOSE_BG, COLOR_CLOSE_STROKE, Color.WHITE);
        }

        public CloseDrawable(float density, int bgColor, int strokeColor, int iconColor) {
            this.density = density;

            bgPaint.setColor(bgColor);
            bgPaint.setStyle(Paint.Style.FILL);

            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1f * density);

            crossPaint.setColor(iconColor);
            crossPaint.setStyle(Paint.Style.STROKE);
            // The X strokes have rounded caps and are 1.6dp wide, but at least 1px.
            crossPaint.setStrokeWidth(Math.max(1f, 1.6f * density));
            crossPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect r = getBounds();
            if (r.width() <= 0 || r.height() <= 0) return;

            float cx = r.exactCenterX();
            float cy = r.exactCenterY();
            // The 1dp inset keeps the outline, which straddles the circle's edge, inside the
            // bounds. Example: 52px bounds at density 2 give a radius of 26 - 2 = 24px and an arm
            // of 24 * 0.38 = 9.12px, so each stroke of the X spans about 18px.
            float radius = Math.min(r.width(), r.height()) / 2f - 1f * density;

            canvas.drawCircle(cx, cy, radius, bgPaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);

            float arm = radius * 0.38f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * The same circle and outline as CloseDrawable with no X; it backs the countdown number.
         */
        static final class CircleBgOnly extends Drawable {
            private final float density;
            private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            public CircleBgOnly(float density) {
                this(density, COLOR_CLOSE_BG, COLOR_CLOSE_STROKE);
            }

            public CircleBgOnly(float density, int bgColor, int strokeColor) {
                this.density = density;
                bgPaint.setColor(bgColor);
                bgPaint.setStyle(Paint.Style.FILL);

                strokePaint.setColor(strokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(1f * density);
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                Rect r = getBounds();
                if (r.width() <= 0 || r.height() <= 0) return;

                float radius = Math.min(r.width(), r.height()) / 2f - 1f * density;
                float cx = r.exactCenterX();
                float cy = r.exactCenterY();

                canvas.drawCircle(cx, cy, radius, bgPaint);
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }

            @Override
            public void setAlpha(int alpha) {
                bgPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {
                bgPaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        }
    }

    /**
     * A soft glow made of three stacked rounded rectangles that share one corner radius.
     */
    public static final class GlowPillDrawable extends Drawable {
        private final float density;
        private final float cornerRadius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int color;

        /**
         * cornerRadiusPx is already in pixels and is used unchanged for every layer, including the
         * inset ones.
         */
        public GlowPillDrawable(int color, float density, float cornerRadiusPx) {
            this.color = color;
            this.density = density;
            this.cornerRadius = cornerRadiusPx;
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.width() <= 0 || bounds.height() <= 0) return;

            // Drops the given color's alpha and applies three fixed ones, so the input alpha has
            // no effect. Layers go from the full bounds at 0x19 to 4dp and 8dp insets at 0x33 and
            // 0x59. Because they overlap, the center blends all three and is the most opaque.
            // Example: 0xFFD9A441 becomes 0x19D9A441, 0x33D9A441 and 0x59D9A441.
            int c = color & 0x00FFFFFF;
            drawLayer(canvas, bounds, c | 0x19000000, 0f, 0f);
            drawLayer(canvas, bounds, c | 0x33000000, 4f * density, 4f * density);
            drawLayer(canvas, bounds, c | 0x59000000, 8f * density, 8f * density);
        }

        private void drawLayer(
                @NonNull Canvas canvas,
                @NonNull Rect bounds,
                int argb,
                float dxPx,
                float dyPx
        ) {
            // Each layer sets the paint's full ARGB color, including its own alpha, before
            // drawing, then insets its rectangle by the same amount on all four sides.
            paint.setColor(argb);
            canvas.drawRoundRect(
                    bounds.left + dxPx,
                    bounds.top + dyPx,
                    bounds.right - dxPx,
                    bounds.bottom - dyPx,
                    cornerRadius,
                    cornerRadius,
                    paint
            );
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }
}

package belvirex.pop.bubblegames.customads;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shared layout helpers for native banner XML (width floor / CTA readability).
 *
 * The CTA width is fixed to at least one quarter of the display width in pixels.
 */
final class NativeBannerViewStyler {

  /** CTA label size (sp). */
  private static final float CTA_TEXT_SIZE_SP = 11f;

  /** Gap (dp) kept between the CTA top margin and the available height. */
  private static final int STRIP_CTA_MARGIN_BELOW_SLUG_DP = 2;

  /**
   * Static helpers only, so the class cannot be instantiated.
   */
  private NativeBannerViewStyler() {}


  /**
   * Turns on end truncation and, when maxLinesCap is above 0, caps the line count. A cap of 0 or
   * less keeps the view's current max lines. Any throw is swallowed so styling never stops the ad
   * from rendering, and setters that ran before the throw stay applied.
   */
  private static void applyEndEllipsize(@NonNull TextView target, int maxLinesCap) {
    try {
      target.setHorizontallyScrolling(false);
      target.setEllipsize(TextUtils.TruncateAt.END);
      if (maxLinesCap > 0) {
        target.setMaxLines(maxLinesCap);
      }
    } catch (Throwable swallow) {
      /* keep native defaults */
    }
  }

  /** Quarter of the display width (pixels) used as the CTA minimum/max width floor. */
  private static int nativeBannerCtaQuarterWidthPx(@NonNull View adRoot) {
    // Integer division. For example, a 1080 px wide display gives 270 px. The max(1, …) keeps
    // displays narrower than 4 px from getting a 0 floor.
    int wPx = adRoot.getResources().getDisplayMetrics().widthPixels;
    return Math.max(1, wPx / 4);
  }


  /**
   * Ellipsizes at the end: headline and secondary on one line, body on its own max lines or 2.
   */
  public static void applyTextEllipsizeEnd(
          @NonNull TextView headline,
          @Nullable TextView body,
          @Nullable TextView secondary) {

    applyEndEllipsize(headline, 1);

    if (body != null) {
      // An unlimited TextView reports Integer.MAX_VALUE here. Both unlimited and non-positive caps
      // become 2 lines, while an explicit cap such as 3 is kept.
      int bodyMaxLines = body.getMaxLines();
      if (bodyMaxLines <= 0 || bodyMaxLines >= Integer.MAX_VALUE) {
        bodyMaxLines = 2; /* reinstate the multi-line block intent without XML alone */
      }
      applyEndEllipsize(body, bodyMaxLines);
    }

    if (secondary != null) {
      applyEndEllipsize(secondary, 1);
    }
  }

  /**
   * Turns on font padding for every label and centres the CTA text. Each label has its own try, so
   * one failure does not skip the others.
   */
  public static void stabilizeTextAndCtaMetrics(
          @NonNull TextView headline,
          @Nullable TextView body,
          @Nullable TextView secondary,
          @NonNull Button cta) {
    try {
      headline.setIncludeFontPadding(true);
    } catch (Throwable ignored) {}
    if (body != null) {
      try {
        body.setIncludeFontPadding(true);
      } catch (Throwable ignored) {}
    }
    if (secondary != null) {
      try {
        secondary.setIncludeFontPadding(true);
      } catch (Throwable ignored) {}
    }
    try {
      cta.setIncludeFontPadding(true);
    } catch (Throwable ignored) {}
    cta.setGravity(Gravity.CENTER);
  }

  /**
   * Returns a non-negative top margin (px) for the strip CTA, at most {@code desiredTopMarginPx}
   * and leaving a small gap within {@code contentHeightPx}.
   */
  public static int clampCtaTopMarginPx(
          int contentHeightPx,
          int ctaHeightPx,
          int desiredTopMarginPx,
          float density) {

    // The 2dp gap is rounded to pixels. For example, density 2.75 gives 5.5 + 0.5 = 6 px, and the
    // floor is 1 px.
    int gapPx =
            Math.max(1, (int) (STRIP_CTA_MARGIN_BELOW_SLUG_DP * density + 0.5f));
    // A CTA height below 1 px is treated as 1 px.
    int ctaPx = Math.max(1, ctaHeightPx);
    // Example: content 100, CTA 10, gap 6 gives 84. A desired margin of 20 returns 20, one of 120
    // returns 84, and a negative one returns 0.
    int maxTopFromHeight = Math.max(0, contentHeightPx - ctaPx - gapPx);
    return Math.max(0, Math.min(Math.max(0, desiredTopMarginPx), maxTopFromHeight));
  }

  /**
   * Ensures CTA is always visible with interactive metrics. If CTA is empty, button is removed
   * from the layout flow (GONE), non-interactive, and kept transparent.
   */
  public static void ensureCtaAlwaysVisible(
          @NonNull View adRoot,
          @NonNull Button cta,
          @Nullable CharSequence visibleText) {
    // Null and "" both hide the button. Disabling it and making it transparent as well means that
    // flipping the visibility back alone does not show a blank tappable button.
    if (TextUtils.isEmpty(visibleText)) {
      cta.setText("");
      cta.setVisibility(View.GONE);
      cta.setEnabled(false);
      cta.setClickable(false);
      cta.setAlpha(0f);
      return;
    }
    cta.setText(visibleText);
    cta.setVisibility(View.VISIBLE);
    cta.setEnabled(true);
    cta.setClickable(true);
    cta.setAlpha(1f);

    // Minimum tap height of 24dp.
    int minPx = Math.max(1, (int) (adRoot.getResources().getDisplayMetrics().density * 24f + 0.5f));
    cta.setMinHeight(Math.max(cta.getMinHeight(), minPx));
    cta.setMinimumHeight(Math.max(cta.getMinimumHeight(), minPx));
  }

  /**
   * Keep strip content inside the visible strip row.
   * Trims copy text only (never clips the ad surface as a whole).
   */
  public static void clampTextBlockToAvailableHeight(@NonNull NativeAdView adRoot) {
    // Prefers the strip row and falls back to the top section. With neither present, nothing is
    // trimmed.
    View row = adRoot.findViewById(R.id.native_banner_strip_row);
    if (row == null) {
      row = adRoot.findViewById(R.id.native_banner_top_section);
    }
    if (row == null) {
      return;
    }
    // Height is 0 before the first layout, so this call does nothing until the views are measured.
    int rowInner = row.getHeight() - row.getPaddingTop() - row.getPaddingBottom();
    if (rowInner <= 0) {
      return;
    }
    View textBlock = adRoot.findViewById(R.id.native_banner_text_block);
    if (textBlock == null || textBlock.getHeight() <= rowInner) {
      return;
    }
    // Trims one step per call. The body first drops to one line, then is hidden on a later call.
    // The headline is only reduced to one line, never hidden, and only once the body is not
    // visible.
    TextView body = adRoot.findViewById(R.id.native_banner_body);
    if (body != null && body.getVisibility() == View.VISIBLE) {
      if (body.getMaxLines() > 1) {
        body.setMaxLines(1);
        body.setEllipsize(TextUtils.TruncateAt.END);
      } else {
        body.setVisibility(View.GONE);
      }
      return;
    }
    TextView headline = adRoot.findViewById(R.id.native_banner_headline);
    if (headline != null && headline.getVisibility() == View.VISIBLE) {
      if (headline.getMaxLines() > 1) {
        headline.setMaxLines(1);
        headline.setEllipsize(TextUtils.TruncateAt.END);
      }
    }
  }

  /**
   * Full-width banner CTA: background, fixed width floor, padding, label size and elevation.
   */
  public static void applyStoreRichCtaVisuals(
          @NonNull NativeAdView adRoot,
          @NonNull Button ctaStore) {

    Resources res = adRoot.getResources();

    ctaStore.setBackgroundResource(R.drawable.pop_native_banner_cta_bg);

    float density = res.getDisplayMetrics().density;
    int centerPadV = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_v);

    int widthFloorPx = nativeBannerCtaQuarterWidthPx(adRoot);
    // Uses the larger of 40dp and a quarter of the display width. For example, 1080 px at density
    // 3 gives max(120, 270) = 270. Min and max width are both set to this value.
    int floorPx = Math.max(Math.max(1, (int) (40f * density + 0.5f)), widthFloorPx);
    ctaStore.setMinWidth(floorPx);
    ctaStore.setMaxEms(255);
    ctaStore.setMaxWidth(floorPx);

    int padH = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_h);
    ctaStore.setPaddingRelative(padH, centerPadV, padH, centerPadV);
    ctaStore.setTextSize(TypedValue.COMPLEX_UNIT_SP, CTA_TEXT_SIZE_SP);

    // 3dp of elevation, converted to pixels.
    ctaStore.setElevation(3 * density);
  }

  /**
   * Strip / compact CTA: same as the full-width CTA with 1px tighter vertical padding.
   */
  public static void applyStripCompactCtaVisuals(
          @NonNull NativeAdView adRoot,
          @NonNull Button button) {

    Resources res = adRoot.getResources();

    button.setBackgroundResource(R.drawable.pop_native_banner_cta_bg);

    float density = res.getDisplayMetrics().density;
    int padH = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_h);
    int padV = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_v);

    int widthFloorPx = nativeBannerCtaQuarterWidthPx(adRoot);
    int floorPx = Math.max(Math.max(1, (int) (40f * density + 0.5f)), widthFloorPx);
    button.setMinWidth(floorPx);
    button.setMaxEms(255);
    button.setMaxWidth(floorPx);

    // One pixel less than the dimen, but never below 1. For example, 8 becomes 7, and 0 or 1
    // becomes 1.
    int tightVPad = Math.max(1, padV - 1);
    button.setPaddingRelative(padH, tightVPad, padH, tightVPad);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, CTA_TEXT_SIZE_SP);

    button.setElevation(3 * density);
  }
}

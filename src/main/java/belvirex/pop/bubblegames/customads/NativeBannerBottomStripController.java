/*
 * Arranges the bottom media strip of a native ad banner view. A column count of 1 to 3 comes from
 * the main media's aspect ratio and the available body size, and up to three image cells are
 * filled from the ad's images. The main MediaView may also be moved into the strip's first cell;
 * its original parent, index and layout params are then kept as a view tag so
 * clearBottomMediaStrip can put it back. Scrim alpha depends on how many strip cells are currently
 * visible, so applyDynamicScrimByBottomStripCount reflects whichever fill or clear ran last. Taps
 * on the strip and its visible image cells go to the first visible of the CTA, media, headline or
 * body view, and cell listeners are cleared before each refill.
 */
package belvirex.pop.bubblegames.customads;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenInsets;
import unnamed.WindowInsetsHolder;
import unnamed.ViewInsetsResolver;

/**
 * Owns the bottom media-strip arrangement of the native banner: layout of the MediaView / image
 * cells, the dynamic scrim, and the forward-click wiring.
 */
final class NativeBannerBottomStripController {

    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private NativeBannerBottomStripController() {}

    /**
     * Sets the scrim alpha on the strip row, top section and text block; the scrim gets stronger
     * the more columns the bottom strip shows (see {@link #bottomStripVisibleColumnCount}).
     */
    public static void applyDynamicScrimByBottomStripCount(@NonNull NativeAdView adView) {
        // The count is read from current child visibility, so a hidden or non-LinearLayout strip
        // counts as 1 and gets the weakest scrim.
        int numCols = bottomStripVisibleColumnCount(adView);
        int alpha;
        // Alpha is on the 0–255 scale and rises with the column count: 3 or more columns give 166,
        // 2 give 153, and 1 gives 102.
        if (numCols >= 3) {
            alpha = 166;
        } else if (numCols == 2) {
            alpha = 153;
        } else {
            alpha = 102;
        }
        applyScrimAlphaToOverlay(adView.findViewById(R.id.native_banner_strip_row), alpha);
        applyScrimAlphaToOverlay(adView.findViewById(R.id.native_banner_top_section), alpha);
        applyScrimAlphaToOverlay(adView.findViewById(R.id.native_banner_text_block), alpha);
    }

    /**
     * Changes the alpha of an existing background in place, or sets a black background with that
     * alpha when there is none; any exception is swallowed and leaves the view as it was.
     */
    private static void applyScrimAlphaToOverlay(@Nullable View target, int alpha) {
        if (target == null) {
            return;
        }
        try {
            Drawable bg = target.getBackground();
            if (bg != null) {
                // mutate() gives this view its own drawable state, so the alpha change does not
                // spread to other views that share the same drawable resource.
                Drawable mutable = bg.mutate();
                // Callers here pass 102 to 166, so the clamp leaves their values unchanged; other
                // values are pinned into 0..255.
                int clamped = Math.max(0, Math.min(255, alpha));
                mutable.setAlpha(clamped);
                target.setBackground(mutable);
                return;
            }
            // Without a background, e.g. alpha 153 gives an all-black color at 153/255 opacity.
            target.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } catch (Throwable t) {}
    }

    /**
     * Enables image bleed behind the bottom strip chrome. The main {@link MediaView} stays in
     * {@link R.id#native_banner_content}, but is ordered below the scrim/text/strip so scaled
     * photo content can flow behind the strip cells
     */
    public static void restackBleedMediaBehindChrome(@NonNull NativeAdView adView) {
        ViewGroup content = adView.findViewById(R.id.native_banner_content);
        final View mainMedia = adView.findViewById(R.id.native_banner_media);
        // Works only while the media is a direct child of the content container; while it sits in
        // the strip, nothing is changed.
        if (content == null || mainMedia == null || mainMedia.getParent() != content) {
            return;
        }
        float density = adView.getResources().getDisplayMetrics().density;
        try {
            // Keep the media and the top chrome flat and lift the strip, so the media draws
            // beneath them.
            mainMedia.setElevation(0f);
            mainMedia.setTranslationZ(0f);
            View topChrome = adView.findViewById(R.id.native_banner_top_section);
            if (topChrome != null) {
                topChrome.setElevation(0f);
                topChrome.setTranslationZ(0f);
            }
            View strip = adView.findViewById(R.id.native_banner_bottom_media_strip);
            if (strip != null) {
                // The strip is raised by at least one pixel: density 2.0 gives 4px, and density
                // 0.4 gives 0.8, which is raised to 1px.
                strip.setElevation(Math.max(1f, 2f * density));
            }
            // Earlier children draw first, so moving the media to index 0 draws it under every
            // sibling in the container. Its layout params are read before removeView so the
            // re-added view keeps the same size and gravity.
            if (content.indexOfChild(mainMedia) > 0) {
                ViewGroup.LayoutParams mediaParams = mainMedia.getLayoutParams();
                content.removeView(mainMedia);
                content.addView(mainMedia, 0, mediaParams);
            }
            // Forces a redraw so the new child order and elevations show without waiting for
            // another change.
            content.invalidate();
        } catch (Throwable t) {}
    }

    /**
     * Fills the bottom strip: when there is a main {@link MediaView} it takes the first cell and
     * the ad images fill the remaining {@link #bottomStripDesiredColumnCount} columns; otherwise
     * the image cells alone fill the columns. Clears the strip when there is nothing to show.
     */
    public static void applyBottomMultiImageStrip(@NonNull NativeAdView adView, @NonNull NativeAd nativeAd, int usedHeightForLayout) {
        // The strip must be a LinearLayout because the cells are sized by LinearLayout weights.
        View stripView = adView.findViewById(R.id.native_banner_bottom_media_strip);
        if (!(stripView instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) stripView;
        MediaView nativeBannerMediaView = adView.findViewById(R.id.native_banner_media);
        final ImageView iv0 = adView.findViewById(R.id.native_banner_bottom_img0);
        final ImageView iv1 = adView.findViewById(R.id.native_banner_bottom_img1);
        final ImageView iv2 = adView.findViewById(R.id.native_banner_bottom_img2);
        // All three image cells must exist; otherwise the strip is left exactly as it was.
        if (iv0 == null || iv1 == null || iv2 == null) {
            return;
        }
        // Listeners from an earlier fill are removed first; at the end, wiring adds them back only
        // to cells that are visible now.
        clearBottomStripImageCellForwardClicks(adView);
        // Collects at most three non-null drawables in the ad's image order; an exception while
        // reading images keeps whatever was gathered before it.
        ArrayList<Drawable> drawables = new ArrayList<>();
        try {
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null) {
                for (NativeAd.Image image : images) {
                    if (image == null) {
                        continue;
                    }
                    Drawable drawable = image.getDrawable();
                    if (drawable != null) {
                        drawables.add(drawable);
                    }
                    // The size is checked after each add, so the loop ends once three drawables
                    // are held, and null drawables do not count toward that limit.
                    if (drawables.size() >= 3) {
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // With no usable ad images, the static main image from the optimizer becomes the single
        // drawable, if there is one.
        if (drawables.isEmpty()) {
            Drawable hero = NativeAdMediaOptimizer.nativeBannerStaticMainImageDrawable(nativeAd);
            if (hero != null) {
                drawables.add(hero);
            }
        }
        // Nothing to show in either form, so the strip is hidden and reset.
        if (drawables.isEmpty() && nativeBannerMediaView == null) {
            clearBottomMediaStrip(adView);
            return;
        }
        // Computed before the branch because both the MediaView layout and the image-only layout
        // use it.
        int cols = bottomStripDesiredColumnCount(adView, nativeAd, usedHeightForLayout);
        if (nativeBannerMediaView != null) {
            // The media crops to fill for 1 or 3 columns, and fits inside its cell when it shares
            // the row with exactly one image (2 columns).
            attachMediaViewToBottomStripFirstCell(strip, nativeBannerMediaView, iv0, cols != 2);
            bottomStripSetCellWeight(nativeBannerMediaView, 1f);
            // In this branch the media takes the first slot and iv0 is hidden, so images go into
            // iv1 and iv2, starting from drawables.get(0).
            int nImg = drawables.size();
            if (cols == 1) {
                bottomStripHideCell(iv1);
                bottomStripHideCell(iv2);
            } else if (cols == 2) {
                if (nImg > 0) {
                    iv1.setImageDrawable(drawables.get(0));
                    iv1.setVisibility(View.VISIBLE);
                    bottomStripSetCellWeight(iv1, 1f);
                } else {
                    bottomStripHideCell(iv1);
                }
                bottomStripHideCell(iv2);
            } else {
                if (nImg > 0) {
                    iv1.setImageDrawable(drawables.get(0));
                    iv1.setVisibility(View.VISIBLE);
                    bottomStripSetCellWeight(iv1, 1f);
                } else {
                    bottomStripHideCell(iv1);
                }
                if (nImg > 1) {
                    iv2.setImageDrawable(drawables.get(1));
                    iv2.setVisibility(View.VISIBLE);
                    bottomStripSetCellWeight(iv2, 1f);
                } else if (nImg == 1) {
                    iv2.setImageDrawable(drawables.get(0));
                    iv2.setVisibility(View.VISIBLE);
                    bottomStripSetCellWeight(iv2, 1f);
                } else {
                    bottomStripHideCell(iv2);
                }
            }
            // The strip is made visible before sizing and click wiring, because both of them skip
            // a strip that is not visible.
            strip.setVisibility(View.VISIBLE);
            applyBottomStripHeight(adView, usedHeightForLayout);
            wireBottomStripForwardClicks(adView, strip);
            // Runs after the media has moved into the strip so the video policy is applied to it
            // in its new position.
            NativeAdMediaOptimizer.refreshNativeBannerVideoPolicyAfterMediaViewInStrip(nativeBannerMediaView, nativeAd);
            return;
        }
        // The image-only path starts here, with no MediaView present.
        if (drawables.isEmpty()) {
            clearBottomMediaStrip(adView);
            return;
        }
        int n = drawables.size();
        if (cols == 1) {
            iv0.setImageDrawable(drawables.get(0));
            iv1.setImageDrawable(null);
            iv2.setImageDrawable(null);
            iv0.setVisibility(View.VISIBLE);
            bottomStripHideCell(iv1);
            bottomStripHideCell(iv2);
            bottomStripSetCellWeight(iv0, 1f);
        } else if (cols == 2) {
            iv0.setImageDrawable(drawables.get(0));
            // With one drawable, two columns show it twice.
            iv1.setImageDrawable(n >= 2 ? drawables.get(1) : drawables.get(0));
            iv2.setImageDrawable(null);
            iv0.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.VISIBLE);
            bottomStripHideCell(iv2);
            bottomStripEqualWeightsTwo(iv0, iv1, iv2);
        } else {
            if (n >= 3) {
                iv0.setImageDrawable(drawables.get(0));
                iv1.setImageDrawable(drawables.get(1));
                iv2.setImageDrawable(drawables.get(2));
            } else if (n == 2) {
                iv0.setImageDrawable(drawables.get(0));
                iv1.setImageDrawable(drawables.get(1));
                iv2.setImageDrawable(drawables.get(0));
            } else {
                Drawable only = drawables.get(0);
                iv0.setImageDrawable(only);
                iv1.setImageDrawable(only);
                iv2.setImageDrawable(only);
            }
            iv0.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
            bottomStripEqualWeightsThree(iv0, iv1, iv2);
        }
        // Same order as the media path: make visible, then size, then wire clicks.
        strip.setVisibility(View.VISIBLE);
        applyBottomStripHeight(adView, usedHeightForLayout);
        wireBottomStripForwardClicks(adView, strip);
    }

    /**
     * Sizes the shown strip: inside a vertical match-parent LinearLayout it fills the remaining
     * space by weight; inside a FrameLayout it sits at the bottom with at least the strip dimen height.
     */
    private static void applyBottomStripHeight(@NonNull NativeAdView adView, int usedHeightForLayout) {
        View strip = adView.findViewById(R.id.native_banner_bottom_media_strip);
        // A hidden strip keeps its current layout params.
        if (strip == null || strip.getVisibility() != View.VISIBLE) {
            return;
        }
        int minPx = adView.getResources()
                .getDimensionPixelSize(R.dimen.native_banner_bottom_media_strip_height);
        // Height budget is usedHeightForLayout minus vertical padding, never below 0; e.g. 600
        // with 16 + 16 padding gives 568.
        int maxAvailable = Math.max(0, usedHeightForLayout - (adView.getPaddingTop() + adView.getPaddingBottom()));
        ViewGroup.LayoutParams lp = strip.getLayoutParams();
        ViewParent parent = strip.getParent();
        // In a vertical LinearLayout that matches its parent's height, the strip takes the
        // leftover height by weight. This branch returns even when the strip's params are not
        // LinearLayout params, so the frame sizing below is skipped.
        if (parent instanceof LinearLayout
                && ((LinearLayout) parent).getOrientation() == LinearLayout.VERTICAL) {
            ViewGroup.LayoutParams parentLp = ((LinearLayout) parent).getLayoutParams();
            if (parentLp != null && parentLp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (lp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                    llp.height = 0;
                    llp.weight = 1f;
                    strip.setLayoutParams(llp);
                }
                return;
            }
        }
        // In a FrameLayout the strip is pinned to the bottom at max(minPx, maxAvailable); e.g.
        // minPx 120 with a budget of 568 gives 568, and a budget of 0 gives 120. Parents of any
        // other kind leave the params unchanged.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.height = Math.max(minPx, maxAvailable);
            flp.gravity = Gravity.BOTTOM;
            strip.setLayoutParams(flp);
            try {
                // The strip background is made transparent so the content behind it shows between
                // and around the cells.
                strip.setBackgroundColor(Color.TRANSPARENT);
            } catch (Throwable t) {}
        }
    }

    /**
     * Strip height from the available layout budget, never below the strip dimen. Inside a vertical
     * match-parent parent the stat row height (52dp while it is not measured yet) is subtracted.
     */
    private static int resolveStripHeightPx(@NonNull NativeAdView adView, int usedHeightForLayout) {
        int minPx = adView.getResources().
                getDimensionPixelSize(R.dimen.native_banner_bottom_media_strip_height);
        int maxAvailable = Math.max(0, usedHeightForLayout - (adView.getPaddingTop() + adView.getPaddingBottom()));
        View strip = adView.findViewById(R.id.native_banner_bottom_media_strip);
        if (strip != null) {
            ViewParent p = strip.getParent();
            if (p instanceof LinearLayout && ((LinearLayout) p).getOrientation() == LinearLayout.VERTICAL) {
                ViewGroup.LayoutParams lpP = ((LinearLayout) p).getLayoutParams();
                if (lpP != null
                        && lpP.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    View statRow = adView.findViewById(R.id.native_banner_strip_row);
                    float density = adView.getResources().getDisplayMetrics().density;
                    // getHeight() is 0 until the row has been laid out, which triggers the 52dp
                    // fallback below.
                    int measuredTop = (statRow != null) ? statRow.getHeight() : 0;
                    if (measuredTop < 1) {
                        // Rounded to pixels, e.g. density 3.0 gives 156.5, stored as 156.
                        measuredTop = (int) (52f * density + 0.5f);
                    }
                    // The strip gets what the row leaves; e.g. 568 − 156 = 412, or minPx if that
                    // is larger.
                    int stripAvail = Math.max(0, maxAvailable - measuredTop);
                    return Math.max(minPx, stripAvail);
                }
            }
            // A frame-parented strip takes the full budget only when the layout has no strip row;
            // every other case returns minPx.
            if (strip.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && adView.findViewById(R.id.native_banner_strip_row) == null) {
                return Math.max(minPx, maxAvailable);
            }
        }
        return minPx;
    }

    /**
     * {@return width/height of the native main media for cell-fit heuristics, or {@code -1} if unknown}
     */
    private static float mainAspectWidthOverHeight(@NonNull NativeAd nativeAd) {
        try {
            MediaContent mc = nativeAd.getMediaContent();
            if (mc != null) {
                float ar = mc.getAspectRatio();
                // Zero, negative, NaN and infinite ratios are rejected so the column heuristic
                // never divides by or compares against them.
                if (ar > 0f && !Float.isNaN(ar) && !Float.isInfinite(ar)) {
                    return ar;
                }
            }
        } catch (Throwable throwable) {
        }
        // Falls back to the static main image's intrinsic size; e.g. 1200×628 gives about 1.91.
        Drawable hero = NativeAdMediaOptimizer.nativeBannerStaticMainImageDrawable(nativeAd);
        if (hero != null) {
            int iw = hero.getIntrinsicWidth();
            int ih = hero.getIntrinsicHeight();
            if (iw > 0 && ih > 0) {
                return (float) iw / ih;
            }
        }
        // -1 means unknown, which the column heuristic turns into 3 columns.
        return -1f;
    }

    /**
     * Visible cell count in the bottom strip, at least 1.
     * If the strip is not a shown LinearLayout, 1
     */
    private static int bottomStripVisibleColumnCount(@NonNull NativeAdView adView) {
        View stripView = adView.findViewById(R.id.native_banner_bottom_media_strip);
        if (!(stripView instanceof LinearLayout) || stripView.getVisibility() != View.VISIBLE) {
            return 1;
        }
        LinearLayout strip = (LinearLayout) stripView;
        int n = 0;
        // All visible children are counted, including the MediaView when it has been moved into
        // the strip.
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            if (cell != null && cell.getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        // A visible strip with no visible cells still reports 1.
        return Math.max(1, n);
    }

    /**
     * How many strip columns to show. The main media scaled to the body height is compared with
     * the body width: 3 when it is narrower than a third, 2 when narrower than half, else 1.
     * Unknown aspect or width gives 3.
     */
    private static int bottomStripDesiredColumnCount(@NonNull NativeAdView adView, @NonNull NativeAd nativeAd, int usedHeightForLayout) {
        float ar = mainAspectWidthOverHeight(nativeAd);
        int pt = adView.getPaddingTop();
        int pb = adView.getPaddingBottom();
        // Kept at least 1 so mediaW stays positive even when the height budget is smaller than the
        // padding.
        int bodyH = Math.max(1, usedHeightForLayout - (pt + pb));
        int ps = adView.getPaddingStart();
        int pe = adView.getPaddingEnd();
        // getWidth() is 0 before layout, so this comes out below 2 and triggers the screen-based
        // fallback.
        int maxBodyW = adView.getWidth() - ps - pe;
        if (maxBodyW < 2) {
            // Not laid out yet: fall back to the screen width minus the system bar insets.
            ScreenInsets insets = ScreenInsets.EMPTY;
            try {
                // On failure or a null holder, the insets stay EMPTY and the full screen width is
                // used.
                WindowInsetsHolder rootInsets = ViewInsetsResolver.resolve(adView);
                if (rootInsets != null) {
                    // 7 = system bars
                    insets = rootInsets.windowInsets.getInsetsOf(7);
                }
            } catch (Throwable throwable) {
            }
            int sw = adView.getResources().getDisplayMetrics().widthPixels - insets.left - insets.right;
            maxBodyW = sw - ps - pe;
        }
        // Unknown aspect or a still unusable width gives the most columns.
        if (ar <= 0f || maxBodyW < 2) {
            return 3;
        }
        // Media width when scaled to the body height. With maxBodyW 1000 and bodyH 200: ar 1.0
        // gives 200 (< 333.3, so 3); ar 1.91 gives 382 (< 500, so 2); with bodyH 300, ar 1.91
        // gives 573, so 1.
        float mediaW = ar * bodyH;
        if (mediaW < maxBodyW / 3f) {
            return 3;
        }
        if (mediaW < maxBodyW * 0.5f) {
            return 2;
        }
        return 1;
    }

    /**
     * Zero widths with equal weights split the strip into equal thirds.
     */
    private static void bottomStripEqualWeightsThree(@NonNull ImageView c0, @NonNull ImageView c1, @NonNull ImageView c2) {
        bottomStripSetCellWeight(c0, 1f);
        bottomStripSetCellWeight(c1, 1f);
        bottomStripSetCellWeight(c2, 1f);
    }

    /**
     * c0 and c1 share the width equally; c2 gets width 0 and weight 0
     */
    private static void bottomStripEqualWeightsTwo(@NonNull ImageView c0, @NonNull ImageView c1, @NonNull ImageView c2) {
        bottomStripSetCellWeight(c0, 1f);
        bottomStripSetCellWeight(c1, 1f);
        // The third cell's params are zeroed so it takes no width even if it becomes visible again
        // without being reweighted.
        ViewGroup.LayoutParams lp = c2.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.width = 0;
            llp.weight = 0f;
            c2.setLayoutParams(llp);
        }
    }

    /**
     * Width 0 plus a weight lets the LinearLayout share out the strip width by weight, and
     * MATCH_PARENT makes the cell fill the strip's height. Params of any other type are left
     * alone.
     */
    private static void bottomStripSetCellWeight(@Nullable View v, float weight) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.width = 0;
            llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.weight = weight;
            v.setLayoutParams(llp);
        }
    }

    /**
     * Zeroes the width and weight, then sets GONE, so the cell takes no space whether or not its
     * visibility is later changed back.
     */
    private static void bottomStripHideCell(@Nullable View v) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.width = 0;
            llp.weight = 0f;
            v.setLayoutParams(llp);
        }
        try {
            v.setVisibility(View.GONE);
        } catch (Throwable t) {
        }
    }

    /**
     * main {@link MediaView} re-parent into first cell of multi-image strip layout
     */
    private static void attachMediaViewToBottomStripFirstCell(@NonNull LinearLayout strip, @NonNull MediaView mediaView, @NonNull ImageView firstImageCell, boolean cropToFill) {
        // If the media is already in the strip, it is only reweighted and the saved slot is left
        // as it is.
        if (mediaView.getParent() != strip) {
            // The slot is captured only while no tag is set, so repeated calls keep the first
            // recorded location; clearBottomMediaStrip removes the tag after restoring.
            if (mediaView.getTag(R.id.native_banner_media_saved_slot) == null) {
                mediaView.setTag(R.id.native_banner_media_saved_slot, NativeBannerSavedMediaSlot.capture(mediaView));
            }
            // The view is detached first because a view that still has a parent cannot be added to
            // another ViewGroup.
            ViewGroup oldParent = (ViewGroup) mediaView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mediaView);
            }
            // Index 0 puts the media to the left of every image cell.
            strip.addView(
                    mediaView,
                    0,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        } else {
            bottomStripSetCellWeight(mediaView, 1f);
        }
        // iv0 is hidden and emptied because the media takes its place in the row.
        firstImageCell.setVisibility(View.GONE);
        firstImageCell.setImageDrawable(null);
        try {
            mediaView.setVisibility(View.VISIBLE);
            // Scale-type errors are swallowed, so the media stays visible even if they happen.
            mediaView.setImageScaleType(
                    (cropToFill ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Snapshot of where the main MediaView sat before it moved into the strip. Weight and margins
     * are kept for a LinearLayout parent, gravity for a FrameLayout parent, and size for any
     * parent.
     */
    private static final class NativeBannerSavedMediaSlot {
        @NonNull
        final ViewGroup parent;
        final int index;
        final int width;
        final int height;
        final float linearWeight;
        final int marginStart;
        final int marginEnd;
        final int marginTop;
        final int marginBottom;
        final int frameGravity;

        private NativeBannerSavedMediaSlot(@NonNull ViewGroup parent,
                                           int index,
                                           int width,
                                           int height,
                                           float linearWeight,
                                           int marginStart,
                                           int marginEnd,
                                           int marginTop,
                                           int marginBottom,
                                           int gravity) {
            this.parent = parent;
            this.index = index;
            this.width = width;
            this.height = height;
            this.linearWeight = linearWeight;
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
            this.frameGravity = gravity;
        }

        @NonNull
        public static NativeBannerSavedMediaSlot capture(@NonNull MediaView mediaView) {
            // The current parent and the media's index in it become the restore target.
            ViewGroup parent = (ViewGroup) mediaView.getParent();
            int index = parent.indexOfChild(mediaView);
            ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
            // MATCH_PARENT and top-start gravity are the defaults kept when no params, or params
            // of another type, are found.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            float weight = 0f;
            int marginStart = 0;
            int marginEnd = 0;
            int topMargin = 0;
            int bottomMargin = 0;
            int gravity = Gravity.TOP | Gravity.START;
            if (lp != null) {
                width = lp.width;
                height = lp.height;
            }
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                weight = llp.weight;
                marginStart = llp.getMarginStart();
                marginEnd = llp.getMarginEnd();
                topMargin = llp.topMargin;
                bottomMargin = llp.bottomMargin;
            } else if (lp instanceof FrameLayout.LayoutParams) {
                gravity = ((FrameLayout.LayoutParams) lp).gravity;
            }
            return new NativeBannerSavedMediaSlot(
                    parent,
                    index,
                    width,
                    height,
                    weight,
                    marginStart,
                    marginEnd,
                    topMargin,
                    bottomMargin,
                    gravity);
        }

        /**
         * Detaches the media from wherever it is now and re-adds it to the saved parent with new
         * params of that parent's type.
         */
        public void restore(@NonNull MediaView mediaView) {
            ViewGroup currentParent = (ViewGroup) mediaView.getParent();
            if (currentParent != null) {
                currentParent.removeView(mediaView);
            }

            ViewGroup.LayoutParams restored;
            // The parent type is checked again at restore time to pick which saved fields are
            // used.
            if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams llp =
                        new LinearLayout.LayoutParams(width, height, linearWeight);
                llp.setMarginStart(marginStart);
                llp.setMarginEnd(marginEnd);
                llp.topMargin = marginTop;
                llp.bottomMargin = marginBottom;
                restored = llp;
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
                flp.gravity = frameGravity;
                restored = flp;
            } else {
                restored = new ViewGroup.LayoutParams(width, height);
            }

            int childCount = parent.getChildCount();
            // The saved index is used only if it still fits; e.g. index 2 in a parent that now has
            // 1 child makes the media go to the end.
            if (index >= 0 && index <= childCount) {
                parent.addView(mediaView, index, restored);
            } else {
                parent.addView(mediaView, restored);
            }
        }
    }

    private static void wireBottomStripForwardClicks(
            @NonNull NativeAdView adView,
            @NonNull LinearLayout strip) {
        // A hidden strip loses its listener instead of being wired.
        if (strip.getVisibility() != View.VISIBLE) {
            clearBottomStripForwardClick(strip);
            return;
        }
        try {
            // One listener object is shared by the strip and every visible cell.
            final View.OnClickListener forward = v -> forwardRegisteredAdClick(adView);
            strip.setClickable(true);
            strip.setOnClickListener(forward);
            int[] cellIds = {
                    R.id.native_banner_bottom_img0,
                    R.id.native_banner_bottom_img1,
                    R.id.native_banner_bottom_img2
            };
            // Only visible ImageView cells are wired; a MediaView moved into the strip gets no
            // listener here.
            for (int id : cellIds) {
                View cell = adView.findViewById(id);
                if (cell instanceof ImageView
                        && cell.getVisibility() == View.VISIBLE) {
                    ImageView iv = (ImageView) cell;
                    iv.setClickable(true);
                    // Cells become clickable but cannot take focus.
                    iv.setFocusable(false);
                    iv.setOnClickListener(forward);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Re-wires only when the strip is shown; a hidden strip's listeners are left unchanged here.
     */
    public static void syncBottomStripForwardClicksIfShown(@NonNull NativeAdView adView) {
        View strip = adView.findViewById(R.id.native_banner_bottom_media_strip);
        if (strip instanceof LinearLayout && strip.getVisibility() == View.VISIBLE) {
            wireBottomStripForwardClicks(adView, (LinearLayout) strip);
        }
    }

    /**
     * Hides the bottom strip and puts the main {@link MediaView} back where it came from, then
     * resets the image cells and restacks the media behind the chrome.
     */
    public static void clearBottomMediaStrip(@NonNull NativeAdView adView) {
        View stripView = adView.findViewById(R.id.native_banner_bottom_media_strip);
        LinearLayout strip;
        if (stripView instanceof LinearLayout) {
            strip = (LinearLayout) stripView;
        } else {
            strip = null;
        }
        MediaView mainMedia = adView.findViewById(R.id.native_banner_media);
        // The media is moved back only while it is a child of the strip.
        if (strip != null && mainMedia != null && mainMedia.getParent() == strip) {
            Object saved = mainMedia.getTag(R.id.native_banner_media_saved_slot);
            if (saved instanceof NativeBannerSavedMediaSlot) {
                ((NativeBannerSavedMediaSlot) saved).restore(mainMedia);
                // The tag is cleared so the next attach records a fresh slot.
                mainMedia.setTag(R.id.native_banner_media_saved_slot, null);
            } else {
                // Without a saved slot, the media goes back into the content container at index 0
                // at full size.
                strip.removeView(mainMedia);
                ViewGroup content = adView.findViewById(R.id.native_banner_content);
                if (content != null) {
                    content.addView(mainMedia, 0, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // The optimizer decides whether the restored media stays hidden.
            if (NativeAdMediaOptimizer.nativeBannerMediaShouldRelocateToStrip(mainMedia)) {
                mainMedia.setVisibility(View.GONE);
            }
        }
        // A strip of any view type loses its click handling and is hidden.
        if (stripView != null) {
            clearBottomStripForwardClick(stripView);
            stripView.setVisibility(View.GONE);
        }
        clearBottomStripImageCellForwardClicks(adView);
        ImageView iv0 = adView.findViewById(R.id.native_banner_bottom_img0);
        ImageView iv1 = adView.findViewById(R.id.native_banner_bottom_img1);
        ImageView iv2 = adView.findViewById(R.id.native_banner_bottom_img2);
        // Every cell is reset to empty, visible and weight 1, so a later fill starts from three
        // equal cells.
        if (iv0 != null) {
            iv0.setImageDrawable(null);
            iv0.setVisibility(View.VISIBLE);
            bottomStripSetCellWeight(iv0, 1f);
        }
        if (iv1 != null) {
            iv1.setImageDrawable(null);
            iv1.setVisibility(View.VISIBLE);
            bottomStripSetCellWeight(iv1, 1f);
        }
        if (iv2 != null) {
            iv2.setImageDrawable(null);
            iv2.setVisibility(View.VISIBLE);
            bottomStripSetCellWeight(iv2, 1f);
        }
        // Runs last so restored media in the content container is moved to index 0, under the
        // chrome; it does nothing if the media is not a child of content.
        restackBleedMediaBehindChrome(adView);
    }

    /**
     * Removes the strip's listener and makes it non-clickable; a null view is ignored.
     */
    private static void clearBottomStripForwardClick(@Nullable View strip) {
        if (strip == null) {
            return;
        }
        try {
            strip.setOnClickListener(null);
            strip.setClickable(false);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Clears every image cell whatever its visibility, so a cell that is now hidden does not keep
     * forwarding taps.
     */
    private static void clearBottomStripImageCellForwardClicks(@NonNull NativeAdView adView) {
        int[] cellIds = {
                R.id.native_banner_bottom_img0,
                R.id.native_banner_bottom_img1,
                R.id.native_banner_bottom_img2
        };
        for (int id : cellIds) {
            View cell = adView.findViewById(id);
            if (cell instanceof ImageView) {
                try {
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    cell.setFocusable(false);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Clicks the first visible view in the order CTA, media, headline, body, so the tap is handled
     * by that view's own click listener.
     */
    private static void forwardRegisteredAdClick(@NonNull NativeAdView adView) {
        try {
            Button cta = adView.findViewById(R.id.native_banner_cta);
            if (cta != null && cta.getVisibility() == View.VISIBLE) {
                cta.performClick();
                return;
            }
            MediaView media = adView.findViewById(R.id.native_banner_media);
            if (media != null && media.getVisibility() == View.VISIBLE) {
                media.performClick();
                return;
            }
            TextView headline = adView.findViewById(R.id.native_banner_headline);
            if (headline != null && headline.getVisibility() == View.VISIBLE) {
                headline.performClick();
                return;
            }
            TextView body = adView.findViewById(R.id.native_banner_body);
            if (body != null && body.getVisibility() == View.VISIBLE) {
                // If none of the four is visible, the tap does nothing.
                body.performClick();
            }
        } catch (Throwable ignore) {
        }
    }
}

package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * 네이티브 미디어 경로(비디오·정적 커버) 보정 모듈.
 * - 풀스크린: {@link #onFullscreenTemplateMediaBound} 에서 Play·첫 프레임/정적.
 * - 배너 + 비디오 MediaView: {@link #applyNativeBannerMediaViewAfterNativeBound} 에서 자동 재생 차단·정적 커버.
 * - 비율: 가로 블리드는 {@link #nativeBannerBleedUsesLetterboxFit} (MediaContent.getAspectRatio()),
 *   세로 높이 제한은 {@link #capMediaContainerHeight}.
 */
public final class NativeAdMediaOptimizer {
    private static final String TAG = "NativeAdMediaOptimizer";

    /**
     * 가로 블리드 임계 비율. 이보다 작은 비율은 레터박스(FIT_CENTER).
     */
    static final float NATIVE_BANNER_BLEED_WIDE_ASPECT_RATIO = 1.22F;

    private static final String VIDEO_COVER_TAG = "native_banner_video_cover";

    private NativeAdMediaOptimizer() {
    }

    /**
     * {@code scaleCapWidthPx}/{@code scaleCapHeightPx} 안으로 비율 유지 축소한 뒤 적용한다. 0 이하이면 그대로 적용.
     */
    private static void applyDrawableCapped(
            @NonNull ImageView view,
            @NonNull Drawable draw,
            int scaleCapWidthPx,
            int scaleCapHeightPx) {
        // A cap of 0 or less on either side means no downscaling is applied.
        if (scaleCapWidthPx <= 0 || scaleCapHeightPx <= 0) {
            view.setImageDrawable(draw);
            return;
        }
        int iw = draw.getIntrinsicWidth();
        int ih = draw.getIntrinsicHeight();
        Bitmap bmp = null;
        // A recycled or missing bitmap takes the drawable-rasterising path below using intrinsic
        // sizes, instead of being scaled directly.
        if (draw instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) draw).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                iw = bmp.getWidth();
                ih = bmp.getHeight();
            } else {
                bmp = null;
            }
        }
        if (iw <= 0 || ih <= 0) {
            view.setImageDrawable(draw);
            return;
        }
        // Images already inside the cap are applied as they are, without copying.
        if (iw <= scaleCapWidthPx && ih <= scaleCapHeightPx) {
            view.setImageDrawable(draw);
            return;
        }
        // Uniform factor that fits both caps while keeping the aspect ratio. For example,
        // 2000x1000 into a 1000x1000 cap gives min(0.5, 1.0) = 0.5, so the result is 1000x500.
        float sc = Math.min(scaleCapWidthPx / (float) iw, scaleCapHeightPx / (float) ih);
        // Math.max keeps a very thin source from rounding a side down to 0, which Bitmap creation
        // does not accept.
        int tw = Math.max(1, Math.round(iw * sc));
        int th = Math.max(1, Math.round(ih * sc));
        if (bmp != null) {
            try {
                view.setImageBitmap(Bitmap.createScaledBitmap(bmp, tw, th, true));
            } catch (Throwable t) {
                Log.d(TAG, "applyDrawableCapped scale: " + t.getMessage());
                view.setImageDrawable(draw);
            }
            return;
        }
        try {
            Bitmap out = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Separate x and y factors absorb the rounding from the lines above, so the drawable
            // fills the target bitmap exactly.
            canvas.scale(tw / (float) iw, th / (float) ih);
            draw.setBounds(0, 0, iw, ih);
            draw.draw(canvas);
            view.setImageBitmap(out);
        } catch (Throwable t) {
            Log.d(TAG, "applyDrawableCapped raster: " + t.getMessage());
            view.setImageDrawable(draw);
        }
    }

    /**
     * {@link MediaView}의 이미지 스케일을 {@link ImageView.ScaleType#FIT_CENTER}로 맞춘다.
     */
    public static void applyMediaViewScaleType(@Nullable MediaView mediaView) {
        if (mediaView == null) {
            return;
        }
        try {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        } catch (Throwable t) {
            Log.d(TAG, "setImageScaleType: " + t.getMessage());
        }
    }

    /**
     * 배너(네이티브 템플릿)의 {@link MediaView}를 공통 기준대로 맞춘다.
     * 비디오면 정적 커버를 덮고 재생을 막으며, 커버 이미지가 없으면 MediaView를 숨긴다.
     * 비디오가 아니면 {@code isWide}가 true일 때 {@link ImageView.ScaleType#CENTER_CROP} + 정적 커버 전경,
     * 아니면 {@link ImageView.ScaleType#FIT_CENTER}.
     */
    public static void applyNativeBannerMediaViewAfterNativeBound(@Nullable MediaView mediaView, @NonNull NativeAd adOrNull, boolean isWide) {
        if (mediaView == null) {
            return;
        }
        try {
            MediaContent mc = adOrNull.getMediaContent();
            if (mc != null && mc.hasVideoContent()) {
                Drawable coverDraw = nativeBannerStaticMainImageDrawable(adOrNull);
                if (coverDraw != null) {
                    // The view is shown in place here, so any earlier strip-relocation mark is
                    // cleared.
                    mediaView.setTag(R.id.native_banner_media_relocate_to_strip, null);
                    mediaView.setVisibility(View.VISIBLE);
                    applyStaticCoverNoVideoPlayInBanner(mediaView, mc, coverDraw);
                    return;
                }
                // A video with no static image is hidden and marked for the strip instead of being
                // shown.
                suppressVideoHideMediaViewInBanner(mediaView, mc);
                return;
            }
            mediaView.setTag(R.id.native_banner_media_relocate_to_strip, null);
            mediaView.setVisibility(View.VISIBLE);
            // Removes the overlay, foreground and cover ImageView left by a previous bind, so no
            // earlier ad's cover stays over this one's media.
            clearNativeBannerMediaStaticCover(mediaView);
            if (isWide) {
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                Drawable coverDraw = nativeBannerStaticMainImageDrawable(adOrNull);
                if (coverDraw != null) {
                    attachNativeBannerStaticCoverOverMediaView(mediaView, coverDraw);
                }
            } else {
                mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // The controller is muted even when there is no video content, whenever one is
            // returned.
            if (mc != null) {
                VideoController vc = mc.getVideoController();
                if (vc != null) {
                    vc.mute(true);
                }
            }
        } catch (Throwable t) {
            Log.d(TAG, "applyNativeBannerMediaViewAfterNativeBound: " + t.getMessage());
        }
    }

    /**
     * 주어진 크기에 맞춘 정적 커버 래스터를 {@link MediaView} 전경으로 적용한다.
     */
    private static void applyRasterCoverToMediaViewOnce(
            @NonNull MediaView mediaView,
            @NonNull Drawable coverDraw,
            int wPx,
            int hPx) {
        BitmapDrawable bitmapForeground = rasterDrawableForMediaViewForeground(
                mediaView, coverDraw, wPx, hPx, ImageView.ScaleType.CENTER_CROP);
        if (bitmapForeground == null) {
            return;
        }
        try {
            mediaView.setForeground(bitmapForeground);
        } catch (Throwable t) {
            Log.d(TAG, "setForeground cover: " + t.getMessage());
        }
    }

    /**
     * 비디오를 mute+pause 하고 자동 재생을 막은 뒤, MediaView 위에 정적 커버를 둔다.
     */
    private static void applyStaticCoverNoVideoPlayInBanner(
            @NonNull MediaView mediaView,
            @NonNull MediaContent mc,
            @NonNull Drawable coverDraw) {
        // Without video there is nothing to suppress, and no cover is added.
        if (!mc.hasVideoContent()) {
            return;
        }
        VideoController vc = mc.getVideoController();
        if (vc != null) {
            try {
                vc.mute(true);
            } catch (Throwable ignore) {
            }
            try {
                vc.pause();
            } catch (Throwable ignore) {
            }
        }
        // Pause callbacks are installed before the cover view is added, so a start during cover
        // setup is still paused.
        keepVideoPausedWithoutAutoPlay(mediaView, mc);
        ensureVideoCoverImageView(mediaView, coverDraw);
    }

    /** 정적 미리보기·아이콘: 비율 유지(FIT_CENTER) + adjustViewBounds. */
    public static void applyStaticMediaImageLight(@Nullable ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
    }

    /** 레이아웃 크기가 정해지면(리스너 또는 post 중 먼저) 커버 전경을 한 번 적용한다. */
    private static void attachNativeBannerStaticCoverOverMediaView(
            @NonNull MediaView mediaView,
            @NonNull Drawable coverDraw) {
        // The one-element array lets the anonymous listener remove itself; a local variable cannot
        // be referenced inside its own initialiser.
        final View.OnLayoutChangeListener[] holder = new View.OnLayoutChangeListener[1];
        holder[0] = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                if (w > 1 && h > 1) {
                    // Removing the listener keeps later layout passes from re-rasterising the
                    // cover.
                    mediaView.removeOnLayoutChangeListener(holder[0]);
                    applyRasterCoverToMediaViewOnce(mediaView, coverDraw, w, h);
                }
            }
        };
        mediaView.addOnLayoutChangeListener(holder[0]);
        // The post covers a view that is already laid out, since it may not receive another layout
        // change. Whichever path first sees a size above 1x1 detaches the listener.
        mediaView.post(new Runnable() {
            @Override
            public void run() {
                int w = mediaView.getWidth();
                int h = mediaView.getHeight();
                if (w > 1 && h > 1) {
                    mediaView.removeOnLayoutChangeListener(holder[0]);
                    applyRasterCoverToMediaViewOnce(mediaView, coverDraw, w, h);
                }
            }
        });
    }

    /**
     * 세로 높이를 화면 높이 비율로 제한한다. {@code fraction}은 0.2~1로 보정된다.
     * 높이가 {@link ViewGroup.LayoutParams#MATCH_PARENT}이거나 제한보다 크면 제한값으로 바꾼다.
     */
    public static void capMediaContainerHeight(@Nullable View target, @NonNull Context context, float fraction) {
        if (target == null) {
            return;
        }
        float fr = fraction;
        if (fr < 0.2f) {
            fr = 0.2f;
        }
        if (fr > 1f) {
            fr = 1f;
        }
        // For example, heightPixels 2000 with fraction 0.5 gives a cap of 1000. A fraction of 0.1
        // is raised to 0.2, giving 400.
        int cap = (int) (context.getResources().getDisplayMetrics().heightPixels * fr);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp == null) {
            return;
        }
        // WRAP_CONTENT and other negative sizes are neither MATCH_PARENT nor above the cap, so
        // they stay unchanged.
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height > cap) {
            lp.height = cap;
            target.setLayoutParams(lp);
        }
    }

    public static void clearNativeBannerMediaStaticCover(@NonNull MediaView mediaView) {
        try {
            ViewOverlay ov = mediaView.getOverlay();
            if (ov != null) {
                ov.clear();
            }
        } catch (Throwable ignore) {
        }
        try {
            mediaView.setForeground(null);
        } catch (Throwable ignore) {
        }
        removeVideoCoverImageView(mediaView);
    }

    /** MediaView 바로 위(부모 내 다음 인덱스)에 정적 커버 ImageView를 두거나 기존 커버를 갱신한다. */
    public static void ensureVideoCoverImageView(@NonNull MediaView mediaView, @NonNull Drawable coverDraw) {
        // With no ViewGroup parent, such as a detached view, no cover is added.
        if (!(mediaView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        // findViewWithTag searches the parent's whole subtree. Reusing a match keeps at most one
        // tagged cover under this parent.
        View found = parent.findViewWithTag(VIDEO_COVER_TAG);
        if (found instanceof ImageView) {
            ImageView iv = (ImageView) found;
            iv.setImageDrawable(coverDraw);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            found.setVisibility(View.VISIBLE);
            return;
        }
        ImageView coverView = new ImageView(parent.getContext());
        coverView.setTag(VIDEO_COVER_TAG);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setImageDrawable(coverDraw);
        coverView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        coverView.setClickable(false);
        coverView.setFocusable(false);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // index + 1 puts the cover after the MediaView in drawing order, so it is drawn on top of
        // it.
        int index = parent.indexOfChild(mediaView);
        parent.addView(coverView, index + 1, fl);
    }

    /**
     * 자동 재생 억제: mute+pause 후, 재생/시작 콜백마다 다시 pause를 건다.
     */
    public static void keepVideoPausedWithoutAutoPlay(
            @Nullable MediaView mediaView,
            @Nullable MediaContent mc) {
        if (mediaView == null || mc == null || !mc.hasVideoContent()) {
            return;
        }
        VideoController vc = mc.getVideoController();
        if (vc == null) {
            return;
        }
        try {
            vc.mute(true);
        } catch (Throwable ignore) {
        }
        try {
            vc.pause();
        } catch (Throwable ignore) {
        }
        // Pausing is posted rather than done inside the callback, so it runs after the callback
        // returns.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoPlay() {
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vc.pause();
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vc.pause();
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }
        });
    }

    /**
     * 배경/가로 블리드용: 미디어 비율이 임계보다 작으면 true(레터박스, FIT_CENTER), 넓거나 알 수 없으면 false.
     * {@link NativeAd#getMediaContent()} {@link MediaContent#getAspectRatio()} 사용.
     */
    public static boolean nativeBannerBleedUsesLetterboxFit(@NonNull NativeAd adOrNull) {
        return resolveNativeBannerMainImageScaleType(adOrNull) == ImageView.ScaleType.FIT_CENTER;
    }

    public static boolean nativeBannerMediaShouldRelocateToStrip(@Nullable MediaView mediaView) {
        // Boolean.TRUE.equals treats an absent or non-Boolean tag as false. The tag is set in
        // suppressVideoHideMediaViewInBanner.
        return mediaView != null
                && Boolean.TRUE.equals(mediaView.getTag(R.id.native_banner_media_relocate_to_strip));
    }

    @Nullable
    public static Drawable nativeBannerStaticMainImageDrawable(@NonNull NativeAd adOrNull) {
        try {
            // Prefer the first NativeAd image; fall back to the media content's main image.
            // Returns null when neither exists or the calls throw.
            List<NativeAd.Image> images = adOrNull.getImages();
            if (images != null && !images.isEmpty()) {
                Drawable first = images.get(0).getDrawable();
                if (first != null) {
                    return first;
                }
            }
            MediaContent mc = adOrNull.getMediaContent();
            if (mc != null) {
                Drawable main = mc.getMainImage();
                if (main != null) {
                    return main;
                }
            }
        } catch (Throwable t) {
            Log.d(TAG, "nativeBannerStaticMainImageDrawable: " + t.getMessage());
        }
        return null;
    }

    /**
     * 풀스크린 바인딩 직후: {@link MediaView}가 보이면 {@link #applyMediaViewScaleType} + {@link #pauseVideoAtFirstFrame},
     * 아니면 정적 미리보기에 {@link #applyStaticMediaImageLight}.
     */
    public static void onFullscreenTemplateMediaBound(
            @Nullable MediaView mediaView,
            @Nullable ImageView staticPreview,
            @Nullable NativeAd adOrNull) {
        if (adOrNull == null) {
            return;
        }
        MediaContent mc = adOrNull.getMediaContent();
        // Without media content, a visible MediaView falls through to the static-preview branch.
        if (mediaView != null && mediaView.getVisibility() == View.VISIBLE && mc != null) {
            applyMediaViewScaleType(mediaView);
            pauseVideoAtFirstFrame(mediaView, mc);
        } else if (staticPreview != null && staticPreview.getVisibility() == View.VISIBLE) {
            applyStaticMediaImageLight(staticPreview);
        }
    }

    /**
     * 재생/시작 콜백에서 pause를 걸어 둔 뒤 play를 호출해 첫 프레임에 머물게 한다. (mute는 변경하지 않음)
     */
    public static void pauseVideoAtFirstFrame(
            @Nullable MediaView mediaView,
            @Nullable MediaContent mc) {
        if (mediaView == null || mc == null || !mc.hasVideoContent()) {
            return;
        }
        VideoController vc = mc.getVideoController();
        if (vc == null) {
            return;
        }
        // Callbacks are installed before play(), so the first play or start event already triggers
        // the pause.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoPlay() {
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vc.pause();
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            vc.pause();
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }
        });
        try {
            vc.play();
        } catch (Throwable t) {
            Log.d(TAG, "video play: " + t.getMessage());
        }
    }

    /**
     * 정적 {@link NativeAd.Image} 또는 {@code useIconFallback} 이면 아이콘으로 {@link ImageView} 를 채우고,
     * 없으면 숨긴다. {@link NativeAdView#setImageView} 는 항상 호출한다.
     * {@code maxTextureWidthPx}/{@code maxTextureHeightPx} &gt; 0 이면 적용 전에 해당 픽셀 안으로 축소한다.
     */
    public static void prepareMainAssetImageView(
            @NonNull ImageView imageView,
            @NonNull NativeAdView nativeAdView,
            @NonNull NativeAd adOrNull,
            boolean useIconFallback,
            int maxTextureWidthPx,
            int maxTextureHeightPx) {
        // Registered before any early exit, so the view is attached even when it ends up GONE.
        nativeAdView.setImageView(imageView);
        try {
            List<NativeAd.Image> images = adOrNull.getImages();
            // Only the first image is used; if it has no drawable, the icon fallback is tried.
            if (images != null && !images.isEmpty() && images.get(0).getDrawable() != null) {
                applyDrawableCapped(imageView, images.get(0).getDrawable(), maxTextureWidthPx, maxTextureHeightPx);
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            if (useIconFallback) {
                NativeAd.Image icon = adOrNull.getIcon();
                if (icon != null && icon.getDrawable() != null) {
                    applyDrawableCapped(imageView, icon.getDrawable(), maxTextureWidthPx, maxTextureHeightPx);
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            imageView.setVisibility(View.GONE);
        } catch (Throwable t) {
            Log.d(TAG, "prepareMainAssetImageView: " + t.getMessage());
            // Any failure hides the view rather than leaving a half-applied image.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 원본을 지정 크기의 검정 배경 비트맵에 CENTER_CROP(또는 그 외에는 FIT_CENTER 방식)으로 가운데 그려 반환한다.
     */
    @Nullable
    private static BitmapDrawable rasterDrawableForMediaViewForeground(
            @NonNull MediaView mediaView,
            @NonNull Drawable src,
            int wPx,
            int hPx,
            @NonNull ImageView.ScaleType scale) {
        try {
            Drawable drawable = src.mutate();
            // Intrinsic sizes can be -1 (no intrinsic size). Clamping to 1 avoids division by zero
            // and negative scales.
            final int iw = Math.max(1, drawable.getIntrinsicWidth());
            final int ih = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap out = Bitmap.createBitmap(wPx, hPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // The black fill shows wherever the FIT_CENTER path leaves bands.
            canvas.drawColor(Color.BLACK);
            float scX;
            float scY;
            // For example, a 400x200 target with a 100x100 source gives CENTER_CROP s = max(4, 2)
            // = 4. The 400x400 image is drawn at dy = -100, trimming top and bottom. FIT_CENTER
            // gives s = 2, so 200x200 at dx = 100.
            if (scale == ImageView.ScaleType.CENTER_CROP) {
                scX = wPx / (float) iw;
                scY = hPx / (float) ih;
                float s = Math.max(scX, scY);
                scX = s;
                scY = s;
            } else {
                float s = Math.min(wPx / (float) iw, hPx / (float) ih);
                scX = s;
                scY = s;
            }
            float dx = 0.5f * (wPx - iw * scX);
            float dy = 0.5f * (hPx - ih * scY);
            // save/restore keeps the translate and scale from leaking into anything else drawn on
            // this canvas.
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scX, scY);
            drawable.setBounds(0, 0, iw, ih);
            drawable.draw(canvas);
            canvas.restore();
            return new BitmapDrawable(mediaView.getResources(), out);
        } catch (Throwable t) {
            Log.d(TAG, "rasterDrawableForMediaViewForeground: " + t.getMessage());
            return null;
        }
    }

    /**
     * {@link MediaView}를 스트립 등으로 옮긴 뒤 비디오 정책을 다시 적용한다.
     * 정적 이미지가 있으면 {@link #applyStaticCoverNoVideoPlayInBanner}, 없으면 {@link #keepVideoPausedWithoutAutoPlay}.
     */
    public static void refreshNativeBannerVideoPolicyAfterMediaViewInStrip(
            @Nullable MediaView mediaView,
            @NonNull NativeAd adOrNull) {
        if (mediaView == null) {
            return;
        }
        try {
            MediaContent mc = adOrNull.getMediaContent();
            if (mc == null || !mc.hasVideoContent()) {
                return;
            }
            Drawable coverDraw = nativeBannerStaticMainImageDrawable(adOrNull);
            if (coverDraw != null) {
                applyStaticCoverNoVideoPlayInBanner(mediaView, mc, coverDraw);
                return;
            }
            keepVideoPausedWithoutAutoPlay(mediaView, mc);
        } catch (Throwable t) {
            Log.d(TAG, "refreshNativeBannerVideoPolicyAfterMediaViewInStrip: " + t.getMessage());
        }
    }

    public static void removeVideoCoverImageView(@NonNull MediaView mediaView) {
        if (!(mediaView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        View found = parent.findViewWithTag(VIDEO_COVER_TAG);
        if (found != null) {
            parent.removeView(found);
        }
    }

    /**
     * 배너 메인 이미지 스케일 결정.
     * - getAspectRatio &lt; {@link #NATIVE_BANNER_BLEED_WIDE_ASPECT_RATIO} → {@link ImageView.ScaleType#FIT_CENTER}
     * - 그 외·불명 → {@link ImageView.ScaleType#CENTER_CROP}
     */
    @NonNull
    private static ImageView.ScaleType resolveNativeBannerMainImageScaleType(@NonNull NativeAd adOrNull) {
        try {
            MediaContent mc = adOrNull.getMediaContent();
            if (mc == null) {
                return ImageView.ScaleType.CENTER_CROP;
            }
            float ar = mc.getAspectRatio();
            // Unknown, non-positive, NaN or infinite ratios fall back to CENTER_CROP, so the bleed
            // does not letterbox.
            if (ar <= 0f || Float.isNaN(ar) || Float.isInfinite(ar)) {
                return ImageView.ScaleType.CENTER_CROP;
            }
            // For example, 16:9 ≈ 1.78 gives CENTER_CROP and 1:1 = 1.0 gives FIT_CENTER. A ratio
            // of exactly 1.22 counts as wide.
            return ar >= NATIVE_BANNER_BLEED_WIDE_ASPECT_RATIO
                    ? ImageView.ScaleType.CENTER_CROP
                    : ImageView.ScaleType.FIT_CENTER;
        } catch (Throwable t) {
            Log.d(TAG, "resolveNativeBannerMainImageScaleType: " + t.getMessage());
            return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /** 커버 이미지가 없는 비디오: 정지시키고 MediaView를 숨긴 뒤 스트립 이동 대상으로 표시한다. */
    private static void suppressVideoHideMediaViewInBanner(
            @NonNull MediaView mediaView,
            @NonNull MediaContent mc) {
        try {
            VideoController vc = mc.getVideoController();
            if (vc != null) {
                try {
                    vc.mute(true);
                } catch (Throwable ignore) {
                }
                // If pause throws, the outer catch handles it; the cover clearing and hiding below
                // still run.
                vc.pause();
            }
        } catch (Throwable ignore) {
        }
        // Clears any earlier static cover before the view is hidden and marked for the strip.
        clearNativeBannerMediaStaticCover(mediaView);
        try {
            // This mark is what nativeBannerMediaShouldRelocateToStrip reads.
            mediaView.setTag(R.id.native_banner_media_relocate_to_strip, Boolean.TRUE);
            mediaView.setVisibility(View.GONE);
        } catch (Throwable ignore) {
        }
    }
}

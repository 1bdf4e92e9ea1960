/*
 * Loads native ads and shows each one as a banner inside a FrameLayout overlay added to the
 * activity's decor view, at the top or bottom. loadInternal posts an AdLoader request. Its loaded
 * callback swaps currentNativeAd and calls renderNativeAd, which picks a store-rich or strip-row
 * layout from the ad's store text, binds the assets and stacks the new view on top. The previous
 * ad's views and the ad itself are released a few frames later. Refreshes and failure retries run
 * through refreshRunnable on mainHandler, gated by the shared isVisible, isPaused, isLoading,
 * isDestroyed and autoRefreshEnabled flags. Activity lifecycle callbacks drive onPause and
 * onResume, and destroy() releases everything.
 */
package belvirex.pop.bubblegames.customads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ScreenInsets;
import unnamed.ViewInsetsCompat;
import unnamed.ViewInsetsRequester;
import unnamed.ViewInsetsResolver;
import unnamed.WindowInsetsHolder;

/**
 * Google AdMob – Native Banner (Advanced).
 */
public class BannerNative_Admob {

    private static final String TAG = "BannerNative_Admob";

    /**
     * Domain attached to the AdError built by notifyBannerRenderFailed, so a listener can tell
     * render failures apart from SDK load errors, which carry the SDK's own domain.
     */
    private static final String DOMAIN_BANNER_NATIVE = "belvirex.pop.bubblegames.customads";

    /**
     * {@link #renderNativeAd} 실패 등 비광고 사유로 화면에 올릴 수 없을 때 {@link BannerNativeListener_Admob#onAdFailedToLoad} 전달용 에러 코드.
     */
    private static final int ERROR_CODE_BANNER_RENDER = 903;

    /** 광고 자동 갱신 기본 주기(초). */
    private static final int DEFAULT_REFRESH_SEC = 30;

    /** 갱신 주기는 이 값(초) 미만은 쓰지 않음. */
    private static final int MIN_REFRESH_SEC = 15;

    /** {@code onAdFailedToLoad} 시 자동 재요청 대기(초) 1차·2차·3차+ (상한 {@link #FAILURE_RETRY_MAX_SEC}). */
    private static final int FAILURE_RETRY_FIRST_SEC = 10;

    private static final int FAILURE_RETRY_SECOND_SEC = 20;

    /**
     * Cap reached from the third consecutive failure onward; computeFailureBackoffDelaySec returns
     * it for any streak above two.
     */
    private static final int FAILURE_RETRY_MAX_SEC = 30;

    /**
     * {@value #OLD_NATIVE_DESTROY_FRAME_COUNT} Choreographer 프레임 이후 이전 Native 해제. 항상
     * 새 광고 뷰를 올린 <strong>뒤</strong>에만 스케줄. {@link #cancelAndFlushPendingOldNativeDestroy} 는 진행 중 취소·즉시 실행
     * ({@link #destroy()}·재스케줄 등).
     */
    private static final int OLD_NATIVE_DESTROY_FRAME_COUNT = 3;

    /**
     * Host activity. It supplies resources, the decor view the overlay attaches to, the UI thread
     * used by runOnUiThread, and the Application whose lifecycle callbacks are filtered down to
     * this one activity.
     */
    private final Activity activity;

    /** 오버레이 컨테이너 */
    private FrameLayout   overlayContainer;

    /** UI 갱신 타이머 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 현재 표시 중인 네이티브 배너 (파괴 시 destroy 필수) */
    private NativeAd currentNativeAd;

    /** 광고 이벤트 콜백 */
    @Nullable
    private final BannerNativeListener_Admob listener;

    /** 광고 유닛 ID */
    private String adUnitId;
    /**
     * Written by loadAd and floored at MIN_REFRESH_SEC, so loadAd(id, 5) stores 15.
     * scheduleRefresh turns it into milliseconds, giving a 15000 ms delay.
     */
    private int refreshIntervalSec = DEFAULT_REFRESH_SEC;
    /**
     * Chooses the edge for both the overlay and the newest banner root. It also picks which bar's
     * inset pads the overlay and is added by getLastBannerHeightPixels.
     */
    private boolean alignTop = false;
    /** setAutoRefreshEnabled(false)면 타이머로 다시 로드하지 않음. */
    private boolean autoRefreshEnabled = true;
    /**
     * The wanted visibility, not just the view state. scheduleRefreshDelayed, refreshRunnable,
     * failure retries and recoverBannerUiIfNeeded all require it to be true. show() sets it,
     * hide() and destroy() clear it, and a successful load sets it unless bannerHiddenByUser is
     * true.
     */
    private boolean isVisible = false;
    /**
     * 사용자가 {@link #hide()}로 배너를 숨겼는지. 숨김 중에는 새 광고 로드 시 isVisible이 되살아나지 않게 한다.
     */
    private boolean bannerHiddenByUser = false;
    /** 앱 백그라운드 시 타이머 정지, 복귀 시 scheduleRefresh(). */
    private boolean isPaused = false;
    /** onAdFailedToLoad 연속 횟수(성공 시 0). 재시도 백오프에 사용. */
    private int consecutiveLoadFailures = 0;
    /** true면 새 요청을 걸지 않고 기다림. */
    private boolean isLoading = false;
    /** destroy() 호출 후 콜백이 와도 아무것도 안 함. */
    private boolean isDestroyed = false;
    /**
     * 지금 마지막으로 붙인 배너 높이.
     */
    private int lastBannerHeightPx;

    /** 컨테이너 루트에 WindowInsets 리스너를 한 번만 붙임. */
    private boolean overlayWindowInsetsListenerInstalled;

    /** Lifecycle을 쓰면 백그라운드 시 타이머 정지, 복귀 시 scheduleRefresh(). 없이 쓰려면 onPause/onResume 직접 호출. */
    @Nullable
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Keeps registerActivityLifecycleIfNeeded from adding the callbacks twice, and lets
     * unregisterActivityLifecycle return early when nothing was registered.
     */
    private boolean activityLifecycleRegistered;

    /**
     * 이전 Native 해제·제거 대기 Runnable. {@link #cancelAndFlushPendingOldNativeDestroy}.
     */
    @Nullable private Runnable pendingOldCleanupRunnable;
    /** {@link #scheduleOldNativeDestroyAfterFrames}가 쓰는 Choreographer 콜백. removeFrameCallback으로 취소. */
    @Nullable private Choreographer.FrameCallback pendingOldDestroyFrameCallback;

    /**
     * 제거할 배너 트리의 뷰↔Native 참조를 끊고 이미지 드로어블을 비움.
     */
    private static void releaseBannerHierarchyForRemoval(@Nullable View root) {
        // A null root is a no-op, so callers can pass the result of getChildAt or an inflate
        // without checking it.
        if (root == null) return;
        // The ad is detached from its NativeAdView before the view is dropped. A Throwable from
        // that call is swallowed so the drawable clearing below still runs.
        if (root instanceof NativeAdView) {
            try {
                ((NativeAdView) root).setNativeAd(null);
            } catch (Throwable ignored) {}
        }
        // Walks the whole subtree, nulling every ImageView drawable and each MediaView's static
        // cover.
        clearImageDrawablesRecursive(root);
    }

    /**
     * 배너를 화면 상단/하단 중 어디에 둘지. 기본은 하단(false).
     * 이미 표시 중일 때 바꾸면 즉시 위치 갱신을 돌린다.
     */
    public void setAlignTop(boolean alignTop) {
        // The field is written on the caller's thread. The view updates are posted to the UI
        // thread because they touch layout params.
        this.alignTop = alignTop;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the overlay and the newest banner root are moved. The insets request then
                // reruns applyOverlayInsets, so the padding switches from one bar's inset to the
                // other.
                updateOverlayGravity();
                updateBannerContentGravity();
                if (overlayContainer != null) {
                    ViewInsetsRequester.requestInsets(overlayContainer);
                }
            }
        });
    }

    /** 배너 UI 숨김/표시 반영. */
    private void applyBannerVisibilityUi() {
        // Does nothing before the overlay exists or after destroy(). renderNativeAd calls it last,
        // so a load that finishes while the user has hidden the banner leaves the overlay GONE.
        if (overlayContainer != null && !isDestroyed) {
            overlayContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dispatches on the inflated layout. Only the strip layout uses body, and only the store-rich
     * layout uses store; the strip variant looks up its own store view to decide single-line
     * alignment.
     */
    private void applyInnerLayoutForBannerKind(
            @NonNull BannerInflatedKind kind
            , @NonNull NativeAdView adView
            , @Nullable MediaView media
            , @NonNull ImageView icon
            , @NonNull Button cta
            , @NonNull TextView headline
            , @Nullable TextView body
            , @Nullable TextView store
            , int bannerHeightPx
            , boolean preserveMediaFillWeight
    ) {
        if (kind == BannerInflatedKind.STORE_RICH) {
            applyInnerLayoutStoreRich(adView, media, icon, cta, headline, store, bannerHeightPx, preserveMediaFillWeight);
        } else {
            applyInnerLayoutStrip(adView, media, icon, cta, headline, body, bannerHeightPx, preserveMediaFillWeight);
        }
    }

    /** Store/advertiser 전용 배너의 내부 레이아웃. */
    private void applyInnerLayoutStoreRich(
            @NonNull NativeAdView adView
            , @Nullable MediaView media
            , @NonNull ImageView icon
            , @NonNull Button cta
            , @NonNull TextView headline
            , @Nullable TextView store
            , int bannerHeightPx
            , boolean preserveMediaFillWeight
    ) {
        Resources res = activity.getResources();
        float density = res.getDisplayMetrics().density;
        int pt = adView.getPaddingTop();
        int pb = adView.getPaddingBottom();
        // Content height is the banner slot minus the NativeAdView's vertical padding, clamped at
        // zero. A zero height counts as neither compact nor very compact, so it gets the largest
        // spacing tiers.
        int content = bannerHeightPx - pt - pb;
        if (content < 0) content = 0;
        boolean veryCompact = nativeBannerIsVeryCompactRow(content, density);
        boolean compact = nativeBannerIsCompactRow(content, density);
        // Spacing tiers follow the content height: very compact below 44dp, compact below 52dp,
        // full otherwise. At density 2 that gives 12, 16 or 20 px of start inset.
        int startInsetPx = (int) ((veryCompact ? 6f : compact ? 8f : 10f) * density + 0.5f);
        int yPad = (int) ((veryCompact ? 5f : compact ? 6f : 8f) * density + 0.5f);
        int topEdge = (int) (18f * density + 0.5f);
        // At density 2 with 120 px of content: yPad 16, topEdge 36, topTarget min(36, 40) = 36,
        // topPad 36, bottomPad max(4, 16 - 20) = 4. Extra top space is taken from the bottom
        // padding, down to a 2 dp floor.
        int topTarget = Math.min(topEdge, content / 3);
        int topPad = Math.max(yPad, topTarget);
        int bottomPad = Math.max((int) (2f * density + 0.5f), yPad - Math.max(0, topPad - yPad));
        // The icon is forced to the fixed square side and pinned to the top of its row, whatever
        // size the layout file declares.
        int builtInFixedPx = nativeBannerIconFixedSidePx();
        ViewGroup.LayoutParams ilp = icon.getLayoutParams();
        if (ilp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ilp;
            lp.width            = builtInFixedPx;
            lp.height           = builtInFixedPx;
            lp.gravity          = Gravity.TOP;
            icon.setLayoutParams(lp);
        }
        // The text size switches at a 50dp content height. At density 2, content under 100 px gets
        // a 24 px headline and a 20 px store line; otherwise 28 px and 22 px.
        if (content < (int) (50f * density)) {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * density);
            if (store != null) store.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f * density);
        } else {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f * density);
            if (store != null) store.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11f * density);
        }
        View topStrip      = adView.findViewById(R.id.native_banner_top_section);
        int  adChoicesBadge = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_adchoices_clear_padding_start);
        int  ctaEndExtra    = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_row_padding_end_for_ad_badge);
        // The horizontal padding must clear the AdChoices overlay at the start and the ad badge at
        // the end, so each side takes the larger of the tier inset and that dimension.
        int  startBg        = Math.max(startInsetPx, adChoicesBadge);
        int  endBg          = Math.max(startInsetPx, ctaEndExtra);
        if (topStrip != null) {
            // The layout params type has to match the parent's type. A top section whose parent is
            // neither a LinearLayout nor a FrameLayout keeps its inflated params and padding.
            if (topStrip.getParent() instanceof LinearLayout) {
                topStrip.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                topStrip.setPaddingRelative(startBg, topPad, endBg, bottomPad);
            } else if (topStrip.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                slp.gravity = Gravity.TOP;
                topStrip.setLayoutParams(slp);
                topStrip.setPaddingRelative(startBg, topPad, endBg, bottomPad);
            }
        }
        // The module gap is 3, 4 or 6 dp by tier. The text block sits that gap plus 4dp away from
        // the icon, and the CTA below uses the same gap as its start margin.
        int modGap = nativeBannerModuleGapPx(content, density);
        View textBlock = adView.findViewById(R.id.native_banner_text_block);
        if (textBlock != null) {
            ViewGroup.LayoutParams tlp = textBlock.getLayoutParams();
            if (tlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams ltp = (LinearLayout.LayoutParams) tlp;
                ltp.setMarginStart(modGap + (int) (4f * density + 0.5f));
                textBlock.setLayoutParams(ltp);
            }
        }
        if (media != null) {
            ViewGroup.LayoutParams mlp = media.getLayoutParams();
            if (mlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams mediaLp = (LinearLayout.LayoutParams) mlp;
                int mEnd = (int) ((veryCompact ? 5f : compact ? 6f : 8f) * density + 0.5f);
                int mEndTight = (int) ((compact ? 3f : 4f) * density + 0.5f);
                mediaLp.setMarginStart(mEnd);
                mediaLp.setMarginEnd(mEndTight);
                media.setLayoutParams(mediaLp);
            }
        }
        // If the top padding stayed under the 18dp target, which happens when a third of the
        // content is smaller than it, the CTA takes the badge-clearing margin. Otherwise the
        // padding already clears the badge and only 2dp is added.
        int ctaTopMargin = topEdge > topPad ? nativeBannerStripLikeCtaTopMarginPx(content, density) : (int) (2f * density + 0.5f);
        int ctaDimenH    = activity.getResources()
                .getDimensionPixelSize(R.dimen.native_banner_cta_height);
        // The design height is the CTA dimension minus 3dp, never below 1 px. The CTA is also held
        // to at least 20dp unless the content is too short for that.
        int ctaH = nativeBannerCtaClampedHeightPxForDesign(
                content, density, 20, Math.max(1, ctaDimenH - (int) (3f * density + 0.5f)), ctaTopMargin);
        int ctaTopMarginClamped = NativeBannerViewStyler.clampCtaTopMarginPx(content, ctaH, ctaTopMargin, density);
        ViewGroup.LayoutParams clp = cta.getLayoutParams();
        if (clp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clp;
            lp.height = ctaH;
            lp.topMargin = ctaTopMarginClamped;
            lp.setMarginStart(modGap);
            cta.setLayoutParams(lp);
        }
        // When this is false, the media is sized as a square that fits the remaining content
        // height. When it is true, the media keeps the size and weight from the layout file.
        if (!preserveMediaFillWeight) {
            clampInlineNativeBannerMediaSize(media, content, density, 0, true);
        }
    }

    /** 스트립 행 배너의 내부 레이아웃. */
    private void applyInnerLayoutStrip(
            @NonNull NativeAdView adView
            , @Nullable MediaView media
            , @NonNull ImageView icon
            , @NonNull Button cta
            , @NonNull TextView headline
            , @Nullable TextView body
            , int bannerHeightPx
            , boolean preserveMediaFillWeight
    ) {
        Resources res = activity.getResources();
        float density = res.getDisplayMetrics().density;
        int pt = adView.getPaddingTop();
        int pb = adView.getPaddingBottom();
        // Same content-height rule as the store-rich variant: slot height minus the NativeAdView's
        // vertical padding, never below zero.
        int content = bannerHeightPx - pt - pb;
        if (content < 0) content = 0;
        View contentView = adView.findViewById(R.id.native_banner_content);
        if (contentView != null) {
            // The content root is stretched to fill the NativeAdView in both directions so the row
            // can be placed against either edge.
            contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        int leftPad = nativeBannerStripRowPadStartPx(content, density);
        boolean veryCompact = nativeBannerIsVeryCompactRow(content, density);
        boolean compactLayout = nativeBannerIsCompactRow(content, density);
        int yPad = (int) ((veryCompact ? 5f : compactLayout ? 6f : 8f) * density + 0.5f);
        // Same padding rule as the store-rich layout. At density 2 with 120 px of content: yPad
        // 16, top min(36, 40) = 36, bottom max(4, 16 − 20) = 4.
        int topPad = Math.max(yPad, Math.min((int) (18f * density + 0.5f), content / 3));
        int bottomPad = Math.max((int) (2f * density + 0.5f), yPad - Math.max(0, topPad - yPad));
        int endTrim = (int) ((compactLayout ? 8f : 10f) * density + 0.5f);
        int adBadge = activity.getResources().getDimensionPixelSize(R.dimen.native_banner_row_padding_end_for_ad_badge);
        // The end padding must clear the ad badge, so it is the larger of the 8 or 10 dp trim and
        // the badge dimension.
        int endPad  = Math.max(endTrim, adBadge);
        TextView store = adView.findViewById(R.id.native_banner_store);
        // The strip is single-line when only the headline is visible. In that case the row, icon,
        // text block and media are centered vertically instead of pinned to the top.
        boolean singleLine = nativeBannerStripSingleHeadlineOnly(headline, body, store);
        View row = adView.findViewById(R.id.native_banner_strip_row);
        // The LinearLayout case applies only when a bottom media strip exists in the layout.
        // Inside a FrameLayout, the row sinks to the bottom when media keeps its fill weight and
        // stays at the top otherwise.
        if (row != null && row.getParent() instanceof LinearLayout
                && adView.findViewById(R.id.native_banner_bottom_media_strip) != null) {
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setPaddingRelative(leftPad, topPad, endPad, bottomPad);
        } else if (row != null && row.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams rowLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rowLp.gravity = preserveMediaFillWeight ? Gravity.BOTTOM : Gravity.TOP;
            row.setLayoutParams(rowLp);
            row.setPaddingRelative(leftPad, topPad, endPad, bottomPad);
        }
        if (row instanceof LinearLayout) {
            ((LinearLayout) row).setGravity(singleLine ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        }
        // Clipping is switched off so the CTA and icon can draw past the row padding without being
        // cut.
        if (row instanceof ViewGroup) {
            ((ViewGroup) row).setClipChildren(false);
            ((ViewGroup) row).setClipToPadding(false);
        }
        int modGap = nativeBannerModuleGapPx(content, density);
        int builtInFixedPx = nativeBannerIconFixedSidePx();
        ViewGroup.LayoutParams ilp = icon.getLayoutParams();
        if (ilp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ilp;
            lp.width            = builtInFixedPx;
            lp.height           = builtInFixedPx;
            lp.setMarginEnd(modGap);
            lp.gravity          = singleLine ? Gravity.CENTER_VERTICAL : Gravity.TOP;
            icon.setLayoutParams(lp);
        }
        View textBlock = adView.findViewById(R.id.native_banner_text_block);
        if (textBlock != null) {
            ViewGroup.LayoutParams tlp = textBlock.getLayoutParams();
            if (tlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams ltp = (LinearLayout.LayoutParams) tlp;
                ltp.gravity = singleLine ? Gravity.CENTER_VERTICAL : Gravity.TOP;
                textBlock.setLayoutParams(ltp);
            }
        }
        if (media != null) {
            ViewGroup.LayoutParams mlp = media.getLayoutParams();
            if (mlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams mediaLp = (LinearLayout.LayoutParams) mlp;
                int mStart = (int) ((veryCompact ? 5f : compactLayout ? 6f : 8f) * density + 0.5f);
                int mEnd = (int) ((compactLayout ? 3f : 4f) * density + 0.5f);
                mediaLp.setMarginStart(mStart);
                mediaLp.setMarginEnd(mEnd);
                mediaLp.gravity = singleLine ? Gravity.CENTER_VERTICAL : Gravity.TOP;
                media.setLayoutParams(mediaLp);
            }
        }
        // Once the top padding reaches its 18dp cap, the CTA needs only 2dp more. Below the cap it
        // uses the tiered badge-clearing margin.
        int ctaTopMargin = topPad >= (int) (18f * density + 0.5f)
                ? (int) (2f * density + 0.5f)
                : nativeBannerStripLikeCtaTopMarginPx(content, density);
        int ctaDimenH    = res.getDimensionPixelSize(R.dimen.native_banner_cta_height);
        int buttonPadV = (int) (3f * density + 0.5f);
        // The 3dp subtracted matches the button's vertical padding. The strip CTA is held to at
        // least 22dp, unlike 20dp in the store-rich layout.
        int ctaH = nativeBannerCtaClampedHeightPxForDesign(
                content, density, 22, Math.max(1, ctaDimenH - buttonPadV), ctaTopMargin);
        int ctaTopMarginClamped = NativeBannerViewStyler.clampCtaTopMarginPx(content, ctaH, ctaTopMargin, density);
        ViewGroup.LayoutParams clp = cta.getLayoutParams();
        if (clp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clp;
            lp.height = ctaH;
            lp.topMargin = ctaTopMarginClamped;
            lp.setMarginStart(modGap);
            lp.gravity = Gravity.TOP;
            cta.setLayoutParams(lp);
        }
        // Below 52dp of content, both text lines shrink to 12 and 10 dp and are limited to one
        // line each.
        if (content < (int) (52f * density)) {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * density);
            headline.setMaxLines(1);
            if (body != null) {
                body.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10f * density);
                body.setMaxLines(1);
            }
        } else {
            float hSz = 14f * density;
            float bSz = 12f * density;
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, hSz);
            headline.setMaxLines(1);
            if (body != null) {
                body.setTextSize(TypedValue.COMPLEX_UNIT_PX, bSz);
                // The body gets the space left after the padding, a 1.4× headline line and 2dp. At
                // density 2 with 140 px of content: topPad 36, bottomPad 4, usable 140 − 36 − 4 −
                // 39.2 − 4 = 56.8. One body line is 33.6, so the body is shown, limited to 1 line
                // because 56.8 < 60.48.
                float lh = bSz * 1.4f;
                float usableForBody = content - topPad - bottomPad - (hSz * 1.4f) - (2f * density);
                if (usableForBody < lh * 0.8f) {
                    // With less than 0.8 of a body line free, the body is hidden rather than
                    // clipped. updateNativeBannerTextBlockVisibility and single-line detection
                    // read that visibility later.
                    body.setVisibility(View.GONE);
                } else {
                    int maxL = usableForBody >= lh * 1.8f ? 2 : 1;
                    body.setMaxLines(maxL);
                }
            }
        }
        if (!preserveMediaFillWeight) {
            clampInlineNativeBannerMediaSize(media, content, density, 0, true);
        }
    }

    /**
     * ensureCtaAlwaysVisible runs once before the visibility check that decides whether styling
     * applies, and again after the kind-specific styling is applied to the button.
     */
    private void applyNativeBannerMediaPolicyAndProminentCta(@NonNull NativeAdView adView, @NonNull BannerInflatedKind kind) {
        if (kind == BannerInflatedKind.STRIP_ROW || kind == BannerInflatedKind.STORE_RICH) {
            Button cta = adView.findViewById(R.id.native_banner_cta);
            if (cta != null) {
                NativeBannerViewStyler.ensureCtaAlwaysVisible(adView, cta, cta.getText());
                if (cta.getVisibility() == View.VISIBLE) {
                    if (kind == BannerInflatedKind.STORE_RICH) {
                        NativeBannerViewStyler.applyStoreRichCtaVisuals(adView, cta);
                    } else {
                        NativeBannerViewStyler.applyStripCompactCtaVisuals(adView, cta);
                    }
                    NativeBannerViewStyler.ensureCtaAlwaysVisible(adView, cta, cta.getText());
                }
            }
        }
    }

    private void applyNativeBannerProminentCtaVisuals(@NonNull NativeAdView adView, @NonNull Button cta) {
        Resources res = adView.getResources();
        cta.setBackgroundResource(R.drawable.pop_native_banner_cta_bg);
        float density = res.getDisplayMetrics().density;
        // Worked example: a 1000 px wide banner at density 2.5 gives maxWidth 400. 78% of that is
        // 312, which beats 48dp (120), so minWidth is 312. The min() keeps minWidth from ever
        // exceeding maxWidth.
        int maxWidth = nativeBannerProminentCtaMaxWidthPx(adView, density);
        int minWidth = Math.min(maxWidth,
                Math.max((int) (density * 48f + 0.5f), (int) (maxWidth * 0.78f + 0.5f)));
        cta.setMaxWidth(maxWidth);
        cta.setMinWidth(minWidth);
        cta.setMaxEms(255);
        int padH = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_h_no_inline_media);
        int padV = res.getDimensionPixelSize(R.dimen.native_banner_cta_padding_v_no_inline_media);
        cta.setPaddingRelative(padH, padV, padH, padV);
        cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.native_banner_cta_text_size_sp_no_inline_media));
        cta.setElevation(res.getDisplayMetrics().density * 4f);
    }

    /** STORE_RICH: SDK 바인딩 뒤 비어 있는 헤드라인·스토어 줄을 광고주·스토어 값으로 채움. */
    private static void applyStoreRichAfterNativeBound(@NonNull NativeAd nativeAd, @NonNull TextView headline,
            @Nullable TextView store, @Nullable View storeRow) {
        // renderNativeAd leaves the headline visible even when it is empty. If the SDK bind also
        // left it empty, the advertiser name fills it, and with no advertiser the line is hidden.
        if (TextUtils.isEmpty(headline.getText())) {
            String advertiser = nativeAd.getAdvertiser();
            if (!TextUtils.isEmpty(advertiser)) {
                headline.setText(advertiser);
                headline.setVisibility(View.VISIBLE);
            } else {
                headline.setVisibility(View.GONE);
            }
        }
        // renderNativeAd cleared this line before binding, so an empty line takes the ad's store
        // value. The line and its row are hidden if it is still empty, and shown bold with the
        // rating otherwise.
        if (store != null) {
            if (TextUtils.isEmpty(store.getText())) {
                String storeText = nativeAd.getStore();
                if (!TextUtils.isEmpty(storeText)) {
                    store.setText(storeText);
                }
            }
            if (TextUtils.isEmpty(store.getText())) {
                store.setVisibility(View.GONE);
                if (storeRow != null) {
                    storeRow.setVisibility(View.GONE);
                }
            } else {
                nativeBannerAppendStarRatingToStoreText(nativeAd, store);
                store.setTypeface(Typeface.DEFAULT_BOLD);
                store.setVisibility(View.VISIBLE);
                if (storeRow != null) {
                    storeRow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For the strip layout the store value wins and the advertiser is the fallback. With neither,
     * the line is hidden, which can make the row single-line.
     */
    private static void bindNativeBannerStoreLine(@NonNull NativeAd nativeAd, @Nullable TextView store) {
        if (store == null) {
            return;
        }
        String text = nativeAd.getStore();
        if (TextUtils.isEmpty(text)) {
            text = nativeAd.getAdvertiser();
        }
        if (TextUtils.isEmpty(text)) {
            store.setVisibility(View.GONE);
            return;
        }
        store.setText(text);
        nativeBannerAppendStarRatingToStoreText(nativeAd, store);
        store.setVisibility(View.VISIBLE);
    }

    private void clampInlineNativeBannerMediaSize(@Nullable MediaView media, int contentH, float density,
            int extraReservePx, boolean includeRowPadding) {
        if (media == null) {
            return;
        }
        Resources res = activity.getResources();
        // Row padding counts the tier's yPad twice (top and bottom) plus the strip CTA top margin.
        // Callers that already subtracted the padding pass false.
        int rowPad = includeRowPadding
                ? (int) ((nativeBannerIsVeryCompactRow(contentH, density) ? 5f
                : nativeBannerIsCompactRow(contentH, density) ? 6f : 8f) * 2f * density + 0.5f)
                + nativeBannerStripLikeCtaTopMarginPx(contentH, density)
                : 0;
        int available = Math.max(0, contentH - res.getDimensionPixelSize(R.dimen.native_banner_content_padding_top)
                - rowPad - (int) (4f * density + 0.5f) - extraReservePx);
        // The side is the inline-media dimension, capped by the space left and never below 1 px.
        // Content too short for anything collapses the media to 1×1 instead of a negative size.
        int side = Math.max(1, Math.min(res.getDimensionPixelSize(R.dimen.native_banner_inline_media_side), available));
        ViewGroup.LayoutParams lp = media.getLayoutParams();
        if (lp != null) {
            lp.width = side;
            lp.height = side;
            media.setLayoutParams(lp);
        }
    }

    /**
     * Start padding leaves room for the AdChoices corner. At density 2 with 140 px of content:
     * tier 24 px, plus 44 = 68, against the 34dp floor of 68. With 90 px (compact) the tier gives
     * 20 + 44 = 64, so the 68 floor wins.
     */
    private static int nativeBannerStripRowPadStartPx(int contentH, float density) {
        int minBase = (int) (8f * density + 0.5f);
        boolean veryCompact = nativeBannerIsVeryCompactRow(contentH, density);
        boolean compactLayout = nativeBannerIsCompactRow(contentH, density);
        int tiers = (int) ((veryCompact ? 8f : compactLayout ? 10f : 12f) * density + 0.5f);
        int base = Math.max(minBase, tiers);

        return Math.max(base + (int) (22f * density + 0.5f), (int) (density * 34f + 0.5f));
    }

    /**
     * 스트립 행에 헤드라인만 보이는지(본문·스토어 줄이 보이지 않음).
     */
    private static boolean nativeBannerStripSingleHeadlineOnly(
            @Nullable TextView headline,
            @Nullable TextView body,
            @Nullable TextView store) {
        // A missing or hidden headline is never single-line, so alignment falls back to top. A
        // null body or store counts as not visible.
        if (headline == null || headline.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (body != null && body.getVisibility() == View.VISIBLE) {
            return false;
        }
        return store == null || store.getVisibility() != View.VISIBLE;
    }

    /**
     * Each ad-source getter returns an empty string when there is no current ad, no response info,
     * or no loaded adapter entry.
     */
    public String getAdSourceId() {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            AdapterResponseInfo adapterInfo = currentNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (adapterInfo != null) {
                return adapterInfo.getAdSourceId();
            }
        }
        return "";
    }

    public String getAdSourceInstanceId() {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            AdapterResponseInfo adapterInfo = currentNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (adapterInfo != null) {
                return adapterInfo.getAdSourceInstanceId();
            }
        }
        return "";
    }

    public String getAdSourceInstanceName() {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            AdapterResponseInfo adapterInfo = currentNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (adapterInfo != null) {
                return adapterInfo.getAdSourceInstanceName();
            }
        }
        return "";
    }

    public String getAdSourceName() {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            AdapterResponseInfo adapterInfo = currentNativeAd.getResponseInfo().getLoadedAdapterResponseInfo();
            if (adapterInfo != null) {
                return adapterInfo.getAdSourceName();
            }
        }
        return "";
    }

    /**
     * Unlike the other getters, this one returns null rather than an empty string when no ad or
     * response info is present.
     */
    public String getMediationAdapterClassName() {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            return currentNativeAd.getResponseInfo().getMediationAdapterClassName();
        }
        return null;
    }

    /**
     * Returns an empty string without an ad or extras. For a key missing from the extras Bundle,
     * getString gives null.
     */
    public String getMediationValueByKey(String key) {
        if (currentNativeAd != null && currentNativeAd.getResponseInfo() != null) {
            Bundle bundle = currentNativeAd.getResponseInfo().getResponseExtras();
            if (bundle != null) {
                return bundle.getString(key);
            }
        }
        return "";
    }

    /**
     * @param listener maybe null
     */
    public BannerNative_Admob(Activity activity, @Nullable BannerNativeListener_Admob listener) {
        this.activity = activity;
        this.listener = listener;
        // Registration happens right away, so this activity's pause and resume start driving the
        // refresh timer even before loadAd is called.
        registerActivityLifecycleIfNeeded();
    }

    private void registerActivityLifecycleIfNeeded() {
        if (activityLifecycleRegistered || activity == null) return;
        Application app = activity.getApplication();
        if (app == null) return;
        // These callbacks are application-wide and fire for every activity. Only events whose
        // activity is the same instance as the host reach onPause or onResume.
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) {}
            @Override public void onActivityStarted(@NonNull Activity a) {}
            @Override public void onActivityResumed(@NonNull Activity a) {
                if (a == activity) {
                    Log.d(TAG, "ActivityLifecycle onActivityResumed -> onResume()");
                    onResume();
                }
            }
            @Override public void onActivityPaused(@NonNull Activity a) {
                if (a == activity) {
                    Log.d(TAG, "ActivityLifecycle onActivityPaused -> onPause()");
                    onPause();
                }
            }
            @Override public void onActivityStopped(@NonNull Activity a) {}
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {}
            @Override public void onActivityDestroyed(@NonNull Activity a) {}
        };
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        activityLifecycleRegistered = true;
        Log.i(TAG, "registerActivityLifecycleCallbacks (auto pause/resume from Activity)");
    }

    /** Lifecycle 해제. */
    private void unregisterActivityLifecycle() {
        // An exception from unregistering is only logged. The fields are reset either way, so
        // destroy() always leaves the instance marked unregistered.
        if (!activityLifecycleRegistered || activityLifecycleCallbacks == null || activity == null) return;
        try {
            Application app = activity.getApplication();
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        } catch (Exception e) {
            Log.w(TAG, "unregisterActivityLifecycle: " + e.getMessage());
        }
        activityLifecycleCallbacks = null;
        activityLifecycleRegistered = false;
        Log.d(TAG, "unregisterActivityLifecycleCallbacks");
    }

    // =========================================================================
    // 공개 API
    // =========================================================================

    public void loadAd(String bannerID) {
        loadAd(bannerID, DEFAULT_REFRESH_SEC, null, null);
    }

    public void loadAd(String bannerID, int refreshSec) {
        loadAd(bannerID, refreshSec, null, null);
    }

    /**
     * Starts loading the native banner.
     * @param bannerID   Ad unit ID string.
     * @param refreshSec Interval in seconds for requesting a new ad after it is shown (at least {@value #MIN_REFRESH_SEC}).
     * @param targetingKey Custom targeting key (null to skip).
     * @param targetingValue Custom targeting value (null to skip).
     */
    public void loadAd(String bannerID, int refreshSec, @Nullable String targetingKey, @Nullable String targetingValue) {
        // Resets the destroyed, paused and failure-streak state, so an instance can load again
        // after destroy(). The lifecycle callbacks that destroy() removed are not re-added here,
        // so onPause and onResume then have to be called by hand.
        this.adUnitId = bannerID;
        this.refreshIntervalSec = Math.max(refreshSec, MIN_REFRESH_SEC);
        this.targetingKey = targetingKey;
        this.targetingValue = targetingValue;
        this.isDestroyed = false;
        this.isPaused = false;
        this.consecutiveLoadFailures = 0;
        Log.i(TAG, "loadAd unitId=" + adUnitId + " refreshSec=" + refreshIntervalSec
                + " targeting=" + (targetingKey != null ? (targetingKey + "=" + targetingValue) : "none")
                + " isVisible=" + isVisible);
        // isVisible is left untouched here. The first successful load turns it on unless hide()
        // was called, so the banner appears without show(). If a request is already in flight,
        // this call only stores the new settings.
        loadInternal();
    }

    public void loadAd(String bannerID, String targetingKey, String targetingValue) {
        loadAd(bannerID, DEFAULT_REFRESH_SEC, targetingKey, targetingValue);
    }

    @Nullable
    public String getAdUnitId() {
        // Both null and the empty string come back as null, so callers have one "no unit" value to
        // test.
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        return adUnitId;
    }

    /** 백그라운드 진입 시 타이머 정지. Lifecycle 직접 쓸 때 Activity.onPause()에서 호출. */
    public void onPause() {
        // Cancels only the pending refresh. A request already in flight still completes, and
        // loadInternal refuses new requests while paused.
        isPaused = true;
        mainHandler.removeCallbacks(refreshRunnable);
        Log.d(TAG, "onPause: refresh timer cleared");
    }

    /** 포그라운드 복귀 시 타이머 재개. Lifecycle 직접 쓸 때 Activity.onResume()에서 호출. */
    public void onResume() {
        // Ignored after destroy(). The refresh that is posted afterwards waits a full interval
        // instead of the time that was left before the pause.
        if (isDestroyed) return;
        isPaused = false;
        mainHandler.removeCallbacks(refreshRunnable);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the banner if the overlay came loose or emptied while the activity was
                // away, then restacks media on the banners still visible.
                recoverBannerUiIfNeeded();
                restackBleedMediaZOrderOnVisibleBanners();
                if (autoRefreshEnabled) {
                    Log.d(TAG, "onResume: scheduleRefresh visible=" + isVisible);
                    scheduleRefresh();
                }
            }
        });
    }

    /**
     * 배너를 보임. isVisible 켠 다음에 컨테이너 확인·렌더·스케줄까지 한 번에 감.
     */
    public void show(boolean alignTop) {
        // The flags are set on the caller's thread before posting, so a load callback that runs
        // first already sees the banner as visible.
        this.alignTop = alignTop;
        bannerHiddenByUser = false;
        isVisible = true;
        Log.i(TAG, "show alignTop=" + alignTop + " hasAd=" + (currentNativeAd != null));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ensureOverlayContainer();
                if (currentNativeAd != null) {
                    // Existing banner views are reused when present. Rendering again is needed
                    // only when the overlay is empty, for example a fresh overlay or one rebuilt
                    // by recover.
                    if (overlayContainer != null && overlayContainer.getChildCount() > 0) {
                        updateOverlayGravity();
                        updateBannerContentGravity();
                        overlayContainer.setVisibility(View.VISIBLE);
                        Log.d(TAG, "show: reuse existing banner views");
                    } else {
                        if (!renderNativeAd(currentNativeAd)) {
                            Log.w(TAG, "show: renderNativeAd failed");
                        }
                    }
                } else {
                    Log.d(TAG, "show: no currentNativeAd yet (wait for load)");
                }
                // Starts a full refresh interval from now, even if a refresh was already pending,
                // because scheduleRefreshDelayed replaces it.
                if (autoRefreshEnabled && !isDestroyed && !isPaused) {
                    scheduleRefresh();
                }
            }
        });
    }

    public void show() {
        show(alignTop);
    }

    /**
     * 배너만 숨김. isVisible 끄고 타이머도 멈춤.
     * 오버레이 view tree는 유지하고, destroy() 때만 완전 해제.
     */
    public void hide() {
        // bannerHiddenByUser stops the next successful load from setting isVisible again. The
        // overlay and the current ad are kept, so show() can reuse them without a request.
        bannerHiddenByUser = true;
        isVisible = false;
        mainHandler.removeCallbacks(refreshRunnable);
        Log.i(TAG, "hide: overlay GONE (view tree kept), refresh cleared");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 자동 갱신 켬·끔. 끄면 예약된 갱신을 취소한다.
     */
    public void setAutoRefreshEnabled(boolean enabled) {
        this.autoRefreshEnabled = enabled;
        Log.i(TAG, "setAutoRefreshEnabled " + enabled + " visible=" + isVisible);
        // Turning refresh on schedules at once only when the banner is live, visible and not
        // paused. Otherwise the next show(), onResume() or successful load posts it.
        if (!enabled) {
            mainHandler.removeCallbacks(refreshRunnable);
        } else if (!isDestroyed && !isPaused && isVisible) {
            mainHandler.removeCallbacks(refreshRunnable);
            scheduleRefresh();
        }
    }

    @NonNull
    public NativeBannerLayoutStyle getBannerLayoutStyle() {
        return bannerLayoutStyle;
    }

    public void setBannerLayoutStyle(@NonNull NativeBannerLayoutStyle style) {
        // The stored style is passed to resolveBannerLayout, where the layout choice depends only
        // on whether the ad has store text.
        this.bannerLayoutStyle = style;
        Log.i(TAG, "setBannerLayoutStyle " + style);
    }

    /** 마지막 배너 높이 + 정렬 측 시스템 바 인셋(px). 광고가 없으면 0. */
    public int getLastBannerHeightPixels() {
        // The inset comes from the decor view's current insets and is 0 when the aligned bar is
        // hidden. Example: a 150 px banner with a 48 px bar gives 198.
        int insetPx = nativeBannerSystemBarInsetForAlignPx(activity, alignTop);
        if (lastBannerHeightPx > 0) {
            return lastBannerHeightPx + insetPx;
        }
        // If an ad is loaded but nothing has rendered yet, the height comes from the adaptive
        // computation instead.
        if (currentNativeAd != null) {
            return computeAdaptiveBannerHeightPx() + insetPx;
        }
        return 0;
    }

    /**
     * 앵커 적응형 배너 높이 + 여유 px. 실패 시 50dp 기준.
     */
    public int computeAdaptiveBannerHeightPx() {
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The width is converted to dp for the SDK and floored at 32. For example, 1080 px at
            // density 2.75 is 392 dp. The anchored adaptive height for that width gets the extras
            // added.
            int usableWidth = Math.max((int) (metrics.widthPixels / metrics.density), 32);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, usableWidth).getHeightInPixels(activity)
                            + nativeBannerAdaptiveHeightExtrasPx(activity);
        } catch (Exception e) {
            Log.w(TAG, "computeAdaptiveBannerHeightPx: " + e.getMessage());
            // If the SDK size lookup throws, the fallback is 50dp plus the same extras, so at
            // density 3 that is 150 px plus extras.
            return (int) (activity.getResources().getDisplayMetrics().density * 50f) + nativeBannerAdaptiveHeightExtrasPx(activity);
        }
    }

    /**
     * Sum of the CTA clip guard and the slot extra. Each one is 0 when its dimension is missing or
     * negative.
     */
    public static int nativeBannerAdaptiveHeightExtrasPx(@NonNull Activity activity) {
        int slotExtra = nativeBannerSlotHeightExtraVerticalPx(activity);
        return nativeBannerBottomCtaClipGuardPx(activity) + slotExtra;
    }

    /**
     * Any Throwable, such as a missing resource, yields 0, so height math never fails over an
     * optional dimension.
     */
    public static int nativeBannerBottomCtaClipGuardPx(@NonNull Activity activity) {
        try {
            return Math.max(0,
                    activity.getResources().getDimensionPixelSize(R.dimen.native_banner_height_bottom_cta_guard));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static int nativeBannerSlotHeightExtraVerticalPx(@NonNull Activity activity) {
        try {
            return Math.max(0,
                    activity.getResources().getDimensionPixelSize(R.dimen.native_banner_slot_height_extra_vertical));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    // =========================================================================
    // 내부 로직
    // =========================================================================

    /** 오버레이의 마지막(최신) 배너 뷰. */
    @Nullable
    private View getBannerContentRoot() {
        // renderNativeAd appends each new banner after the old ones, so the last child is the
        // newest. Older children may still be waiting for deferred release.
        if (overlayContainer == null || overlayContainer.getChildCount() == 0) return null;
        return overlayContainer.getChildAt(overlayContainer.getChildCount() - 1);
    }

    /** alignTop 바뀔 때 콘텐츠 루트 Gravity만 맞춤. */
    private void updateBannerContentGravity() {
        // Only the newest banner root is re-gravitated. Older roots are already GONE and about to
        // be removed.
        View content = getBannerContentRoot();
        if (content == null) return;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = alignTop ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            content.setLayoutParams(lp);
        }
    }

    private void updateOverlayGravity() {
        if (overlayContainer == null) return;
        ViewGroup.LayoutParams lp = overlayContainer.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = alignTop ? Gravity.TOP : Gravity.BOTTOM;
            overlayContainer.setLayoutParams(lp);
        }
    }

    /**
     * The overlay needs a live activity with a window and decor view. A finishing or destroyed
     * activity, or an exception while reading the window, counts as unusable.
     */
    private boolean isActivityUsable() {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        try {
            Window window = activity.getWindow();
            if (window != null && window.getDecorView() != null) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    private static boolean overlayContainerHasVisibleChild(@NonNull ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** 데코 뷰에 오버레이 컨테이너가 붙어 있게 보장. */
    private void ensureOverlayContainer() {
        // Three outcomes: an attached overlay just gets its gravity and insets refreshed, a
        // detached overlay with a visible banner is put back, and any other state gets a new
        // container.
        if (!isActivityUsable()) {
            Log.w(TAG, "ensureOverlayContainer: activity not usable");
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) decorView;

        // 이미 붙어있으면 gravity만 맞추고 끝
        if (overlayContainer != null && overlayContainer.getParent() != null) {
            updateOverlayGravity();
            installOverlayWindowInsetsListenerIfNeeded();
            return;
        }

        // overlayContainer 있는데 parent 없음 → 보이는 배너가 있으면 다시 붙이고, 없으면 해제
        if (overlayContainer != null && overlayContainer.getParent() == null) {
            if (overlayContainer.getChildCount() > 0 && overlayContainerHasVisibleChild(overlayContainer)) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = alignTop ? Gravity.TOP : Gravity.BOTTOM;
                overlayContainer.setLayoutParams(lp);
                root.addView(overlayContainer, lp);
                updateOverlayGravity();
                installOverlayWindowInsetsListenerIfNeeded();
                return;
            }

            detachOverlayContainer();
        }

        overlayContainer = new FrameLayout(activity);

        // The container itself takes no clicks or focus, and it does not clip its children, so
        // only the banner views react and bleed media can draw outside its bounds.
        overlayContainer.setClickable(false);
        overlayContainer.setFocusable(false);
        overlayContainer.setClipChildren(false);
        overlayContainer.setClipToPadding(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = alignTop ? Gravity.TOP : Gravity.BOTTOM;
        overlayContainer.setLayoutParams(lp);
        // addView without an index appends the overlay as the decor's last child, so it draws
        // above the content that is already there.
        root.addView(overlayContainer, lp);
        installOverlayWindowInsetsListenerIfNeeded();
    }

    /**
     * 오버레이 루트에만 WindowInsets 리스너를 붙이고 인셋 재적용을 요청.
     */
    private void installOverlayWindowInsetsListenerIfNeeded() {
        if (overlayContainer == null) return;
        // The listener is set once per container, and detachOverlayContainer clears the flag. The
        // insets request runs on every call so padding follows alignTop changes.
        if (!overlayWindowInsetsListenerInstalled) {
            ViewInsetsCompat.setWindowInsetsListener(overlayContainer, (v, insets) -> applyOverlayInsets(v, insets));
            overlayWindowInsetsListenerInstalled = true;
        }
        ViewInsetsRequester.requestInsets(overlayContainer);
    }

    public static int systemBarInsetForWindowInsetsAlignPx(@NonNull WindowInsetsHolder insets, boolean alignTop) {
        // 인셋 타입: 1 = 상태 바, 2 = 내비게이션 바, 7 = 시스템 바 전체
        int type = alignTop ? 1 : 2;
        try {
            // If the aligned bar reports no visible inset, the result is 0. If the check throws,
            // the code goes on and reads the combined system-bar inset for the aligned side.
            if (!insets.windowInsets.hasVisibleInsets(type)) {
                return 0;
            }
        } catch (Throwable ignored) {
        }
        ScreenInsets bars = insets.windowInsets.getInsetsOf(7);
        return Math.max(0, alignTop ? bars.top : bars.bottom);
    }

    public static int resolveBannerSystemBarInsetPx(@Nullable View anchor, @Nullable WindowInsetsHolder insets,
            boolean alignTop) {
        // Checks run in a fixed order, and any one of them can give 0: the aligned bar is hidden
        // by legacy flags; for the bottom, the window already ends above the navigation bar; or no
        // insets are available.
        if (isBannerAlignBarHiddenByLegacySysUi(anchor, alignTop)) {
            return 0;
        }
        if (!alignTop && isDecorShorterThanPhysicalDisplay(anchor)) {
            return 0;
        }
        if (insets == null) {
            return 0;
        }
        return systemBarInsetForWindowInsetsAlignPx(insets, alignTop);
    }

    private static void clearImageDrawablesRecursive(@Nullable View v) {
        if (v == null) return;
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        }
        // MediaView gets its own static-cover clearing from NativeAdMediaOptimizer on top of the
        // ImageView clearing, before its children are visited.
        if (v instanceof MediaView) {
            NativeAdMediaOptimizer.clearNativeBannerMediaStaticCover((MediaView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearImageDrawablesRecursive(group.getChildAt(i));
            }
        }
    }

    /**
     * 인셋 리스너를 떼고 대기 중인 이전 광고 정리를 즉시 실행한 뒤, 배너 뷰를 모두 해제하고 오버레이를 데코 뷰에서 제거.
     */
    private void detachOverlayContainer() {
        if (overlayContainer == null) return;
        // The flag is reset first so a later container gets its own listener installed.
        overlayWindowInsetsListenerInstalled = false;
        try {
            ViewInsetsCompat.setWindowInsetsListener(overlayContainer, null);
        } catch (Throwable ignored) {}

        // Pending deferred cleanup runs before the loop. It removes the old roots itself, so the
        // loop then only releases views that are still attached.
        cancelAndFlushPendingOldNativeDestroy();
        for (int i = 0; i < overlayContainer.getChildCount(); i++) {
            releaseBannerHierarchyForRemoval(overlayContainer.getChildAt(i));
        }
        overlayContainer.removeAllViews();
        ViewParent p = overlayContainer.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(overlayContainer);
        }
        // Nulling the field makes ensureOverlayContainer build a new container on its next call.
        overlayContainer = null;
    }

    /**
     * Result of resolveBannerLayout. It holds just the layout kind that renderNativeAd inflates
     * and branches on.
     */
    private static final class BannerLayoutPick {
        @NonNull
        final BannerInflatedKind kind;

        public BannerLayoutPick(@NonNull BannerInflatedKind kind) {
            this.kind = kind;
        }
    }

    /**
     * 정렬 측 시스템 바가 레거시 시스템 UI 플래그(풀스크린·immersive 등)로 숨겨졌는지.
     */
    private static boolean isBannerAlignBarHiddenByLegacySysUi(@Nullable View anchor, boolean alignTop) {
        if (anchor == null) return false;
        try {
            int uiVis = anchor.getSystemUiVisibility();
            int mask = alignTop
                    ? View.SYSTEM_UI_FLAG_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Only the aligned side's hide flag counts: the layout (edge-to-edge) and immersive
            // flags alone leave the bar shown. A null anchor or an exception counts as not hidden.
            return (uiVis & mask) != 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 데코 뷰의 현재 인셋으로 정렬 측 시스템 바 인셋(px)을 구함. 실패 시 0.
     */
    public static int nativeBannerSystemBarInsetForAlignPx(@NonNull Activity activity, boolean alignTop) {
        // Any failure, such as a missing window, gives 0, so callers of getLastBannerHeightPixels
        // get the bare banner height.
        try {
            View decor = activity.getWindow().getDecorView();
            return resolveBannerSystemBarInsetPx(decor, ViewInsetsResolver.resolve(decor), alignTop);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * 뷰 높이가 실제 디스플레이 높이보다 (8px 넘게) 짧은지 — 하단 바가 이미 창 밖에 있는 경우.
     */
    private static boolean isDecorShorterThanPhysicalDisplay(@Nullable View anchor) {
        if (anchor == null) return false;
        try {
            // A view that has not been laid out (height 0) returns false. Example: a 2280 px decor
            // on a 2400 px display counts as shorter, so the bottom inset is treated as 0.
            int h = anchor.getHeight();
            if (h <= 0) return false;
            Context ctx = anchor.getContext();
            if (!(ctx instanceof Activity)) return false;
            Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            return h + 8 < dm.heightPixels;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 이전 Native 광고의 뷰를 {@link #OLD_NATIVE_DESTROY_FRAME_COUNT} Choreographer 프레임 뒤에
     * {@link #releaseBannerHierarchyForRemoval}으로 정리하고 광고를 해제.
     */
    private void scheduleOldNativeDestroyAfterFrames(@NonNull List<View> oldRoots, @NonNull NativeAd oldCurrentNativeAd) {
        // Flushing first means at most one deferred cleanup is pending. An earlier retiring ad is
        // released right away instead of being lost when its callback is replaced.
        cancelAndFlushPendingOldNativeDestroy();
        pendingOldCleanupRunnable = new Runnable() {
            @Override
            public void run() {
                // Old roots are released and removed in reverse order, and the retiring ad is
                // destroyed only after its views are unbound.
                for (int i = oldRoots.size() - 1; i >= 0; i--) {
                    View oldRoot = oldRoots.get(i);
                    releaseBannerHierarchyForRemoval(oldRoot);
                    ViewGroup parent = (ViewGroup) oldRoot.getParent();
                    if (parent != null) {
                        parent.removeView(oldRoot);
                    }
                }
                oldCurrentNativeAd.destroy();
                Log.d(TAG, "old NativeAd destroyed after " + OLD_NATIVE_DESTROY_FRAME_COUNT + " frames");
            }
        };
        // One-element arrays let the anonymous callback count frames down and repost itself from
        // inside doFrame.
        final int[] framesLeft = { OLD_NATIVE_DESTROY_FRAME_COUNT };
        final Choreographer ch = Choreographer.getInstance();
        final Choreographer.FrameCallback[] holder = new Choreographer.FrameCallback[1];
        holder[0] = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // After destroy(), the next frame runs the cleanup at once instead of waiting out
                // the count.
                if (isDestroyed) {
                    pendingOldDestroyFrameCallback = null;
                    if (pendingOldCleanupRunnable != null) {
                        pendingOldCleanupRunnable.run();
                        pendingOldCleanupRunnable = null;
                    }
                    return;
                }
                // With a count of 3: the first frame leaves 2 and reposts, the second leaves 1 and
                // reposts, and the third reaches 0 and runs the cleanup.
                framesLeft[0]--;
                if (framesLeft[0] <= 0) {
                    pendingOldDestroyFrameCallback = null;
                    if (pendingOldCleanupRunnable != null) {
                        pendingOldCleanupRunnable.run();
                        pendingOldCleanupRunnable = null;
                    }
                } else {
                    ch.postFrameCallback(holder[0]);
                }
            }
        };
        pendingOldDestroyFrameCallback = holder[0];
        ch.postFrameCallback(holder[0]);
    }

    /**
     * 대기 중인 프레임 콜백을 취소하고, 남은 이전 광고 정리를 즉시 실행.
     */
    private void cancelAndFlushPendingOldNativeDestroy() {
        // Removing the callback first means the cleanup cannot run again on a later frame after it
        // is flushed here.
        if (pendingOldDestroyFrameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(pendingOldDestroyFrameCallback);
            pendingOldDestroyFrameCallback = null;
        }
        if (pendingOldCleanupRunnable != null) {
            try {
                // A failing cleanup is only logged, and the runnable is dropped either way, so it
                // is never retried.
                pendingOldCleanupRunnable.run();
            } catch (Exception e) {
                Log.w(TAG, "cancelAndFlush pending old cleanup: " + e.getMessage());
            }
            pendingOldCleanupRunnable = null;
        }
    }

    private static AdError loadErrorToAdError(@NonNull LoadAdError loadAdError) {
        return new AdError(loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
    }

    private void loadInternal() {
        // Besides destroy and pause, a blank unit or an in-flight request blocks the load.
        // isLoading is cleared only by the loaded or failed callback.
        if (isDestroyed || isPaused || isLoading || TextUtils.isEmpty(adUnitId)) {
            Log.d(TAG, "loadInternal skip destroyed=" + isDestroyed + " paused=" + isPaused + " loading=" + isLoading + " unitEmpty=" + TextUtils.isEmpty(adUnitId));
            return;
        }
        // The flag is set before posting, so a second call made while this runnable is still
        // queued is skipped.
        isLoading = true;

        Log.d(TAG, "loadInternal start request");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Video starts muted without click-to-expand, and AdChoices is placed top-left.
                // The strip's start padding is sized to clear that corner.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .setClickToExpandRequested(false)
                        .build();
                NativeAdOptions nativeOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(videoOptions)
                        .build();

                AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)

                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                // The loading flag and failure streak reset as soon as an ad
                                // arrives, even if rendering fails below.
                                isLoading = false;
                                consecutiveLoadFailures = 0;
                                Log.i(TAG, "onNativeAdLoaded isVisible=" + isVisible + " destroyed=" + isDestroyed);
                                // A response that arrives after destroy() is destroyed at once and
                                // never shown.
                                if (isDestroyed) {
                                    nativeAd.destroy();
                                    return;
                                }

                                // The previous ad is captured before the swap. After a successful
                                // render it is retired; after a failed render it becomes current
                                // again.
                                final NativeAd prev = currentNativeAd;
                                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {

                                    @Override
                                    public void onPaidEvent(@NonNull AdValue adValue) {
                                        Log.i(TAG, "onPaidEvent precision=" + adValue.getPrecisionType()
                                                + " value=" + adValue.getValueMicros()
                                                + " currency=" + adValue.getCurrencyCode()
                                        );
                                        if (listener != null) {
                                            listener.onPaidEvent(adValue.getPrecisionType(), adValue.getValueMicros(), adValue.getCurrencyCode());
                                        }
                                    }
                                });
                                currentNativeAd = nativeAd;
                                // The overlay is ensured before rendering. If the activity is
                                // unusable, renderNativeAd finds no container and fails.
                                ensureOverlayContainer();
                                if (!bannerHiddenByUser) {
                                    isVisible = true;
                                }
                                // The same ad object is never retired against itself; a null value
                                // means nothing to release.
                                NativeAd retiringAd = (prev != null && prev != nativeAd) ? prev : null;
                                if (!renderNativeAd(nativeAd, retiringAd)) {
                                    Log.w(TAG, "renderNativeAd failed after onNativeAdLoaded; skip onAdLoaded");
                                    // The previous ad becomes current again. A failed render
                                    // returns before touching the old banner views, so that banner
                                    // stays on screen.
                                    if (prev != null) {
                                        currentNativeAd = prev;
                                    } else {
                                        if (currentNativeAd == nativeAd) {
                                            try {
                                                nativeAd.destroy();
                                            } catch (Throwable ignored) {
                                            }
                                            notifyBannerRenderFailed("overlay unavailable or render aborted");
                                        }
                                        currentNativeAd = null;
                                    }
                                    // A render failure counts toward the backoff like a load
                                    // error. A first failure therefore retries after 10 s.
                                    consecutiveLoadFailures++;
                                    if (isVisible) {
                                        scheduleRefreshDelayed(computeFailureBackoffDelaySec() * 1000L);
                                    }
                                    return;
                                }

                                // onAdLoaded reaches the listener only after the banner is
                                // actually on screen.
                                notifyOnAdLoaded();
                                Log.i(TAG, "renderNativeAd swap done heightPx=" + lastBannerHeightPx + " uiVisible=" + isVisible);
                                if (isVisible)
                                    scheduleRefresh();
                            }
                        }).withNativeAdOptions(nativeOptions)
                        .withAdListener(new AdListener() {

                            @Override
                            public void onAdClosed() {
                                notifyOnAdClosed();
                            }

                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                                // The streak is incremented before the delay is computed. The
                                // first failure waits 10 s, the second 20 s, and every later one
                                // 30 s.
                                isLoading = false;
                                consecutiveLoadFailures++;
                                long nextSec = computeFailureBackoffDelaySec();
                                Log.w(TAG, "onAdFailedToLoad code=" + error.getCode() + " msg=" + error.getMessage()
                                        + " visible=" + isVisible + " failStreak=" + consecutiveLoadFailures
                                        + " nextRetrySec=" + nextSec);
                                notifyOnAdFailedToLoad(error);
                                // Only a visible banner retries on its own. A hidden one waits
                                // until show() or onResume() schedules a refresh.
                                if (isVisible) {
                                    scheduleRefreshDelayed(nextSec * 1000L);
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                notifyOnAdOpened();
                            }

                            @Override
                            public void onAdImpression() {
                                if (listener != null) {
                                    listener.onAdImpression();
                                }
                            }
                        }).build();

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // Custom targeting is added only when both the key and the value are set.
                if (targetingKey != null && targetingValue != null) {
                    requestBuilder.addCustomTargeting(targetingKey, targetingValue);
                }
                adLoader.loadAd(requestBuilder.build());
            }
        });
    }

    private static boolean hasStoreText(@NonNull NativeAd nativeAd) {
        boolean empty;
        try {
            // If reading the store throws, the ad counts as having no store text and gets the
            // strip layout.
            empty = TextUtils.isEmpty(nativeAd.getStore());
        } catch (Throwable ignored) {
            return false;
        }
        return !empty;
    }

    @NonNull
    private BannerLayoutPick resolveBannerLayout(@NonNull NativeAd nativeAd, @NonNull NativeBannerLayoutStyle style) {
        // STORE_RICH is chosen when getStore() has text, and STRIP_ROW otherwise.
        if (hasStoreText(nativeAd)) {
            return new BannerLayoutPick(BannerInflatedKind.STORE_RICH);
        }
        return new BannerLayoutPick(BannerInflatedKind.STRIP_ROW);
    }

    private static int layoutResForNativeBannerKind(@NonNull BannerInflatedKind kind) {
        // Any kind other than STORE_RICH maps to the plain strip layout.
        switch (kind) {
            case STORE_RICH:
                return R.layout.pop_native_banner_view_store;
            default:
                return R.layout.pop_native_banner_view_plain;
        }
    }

    /**
     * 네이티브 데이터 바인딩 및 뷰 교체.
     */
    private boolean renderNativeAd(@NonNull NativeAd nativeAd) {
        return renderNativeAd(nativeAd, null);
    }

    private boolean renderNativeAd(@NonNull NativeAd nativeAd, @Nullable NativeAd retiringNativeAd) {
        // Each failure path here and below destroys the ad, clears currentNativeAd if it pointed
        // at that ad, and reports an error to the listener before returning false.
        if (overlayContainer == null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ignored) {
            }
            if (currentNativeAd == nativeAd) {
                currentNativeAd = null;
            }
            notifyBannerRenderFailed("overlay container not available");
            return false;
        }
        // Deferred cleanup is flushed before counting children, so the count covers only banners
        // that are still attached.
        cancelAndFlushPendingOldNativeDestroy();

        // Captured before the new banner is added, so the old banners are exactly the first
        // oldChildCount children.
        final int oldChildCount = overlayContainer.getChildCount();
        BannerLayoutPick pick = resolveBannerLayout(nativeAd, bannerLayoutStyle);
        int layoutRes = layoutResForNativeBannerKind(pick.kind);
        boolean preserveMedia = true;
        Log.i(TAG, "renderNativeAd template=" + pick.kind
                + " layoutBleed=" + preserveMedia
                + " layoutRes=0x" + Integer.toHexString(layoutRes));

        // 광고 로드 시점의 배너 높이 계산
        int heightAtLoadTime = computeAdaptiveBannerHeightPx();

        // Inflating against the overlay without attaching gives correct params. The view is added
        // only after binding and layout.
        View banner = LayoutInflater.from(activity).inflate(layoutRes, overlayContainer, false);
        FrameLayout.LayoutParams bannerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightAtLoadTime);
        bannerLp.gravity = alignTop ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        NativeAdView adView = banner.findViewById(R.id.native_banner_view);
        MediaView media = banner.findViewById(R.id.native_banner_media);
        ImageView icon = banner.findViewById(R.id.native_banner_icon);
        TextView headline = banner.findViewById(R.id.native_banner_headline);
        TextView bodyTV = banner.findViewById(R.id.native_banner_body);
        TextView storeTV = banner.findViewById(R.id.native_banner_store);
        Button cta = banner.findViewById(R.id.native_banner_cta);
        TextView attribution = banner.findViewById(R.id.native_banner_ad_attribution);

        if (adView == null || media == null) {
            Log.e(TAG, "Compliance: layout must include NativeAdView + MediaView @id/native_banner_media, res=0x" + Integer.toHexString(layoutRes));
            releaseBannerHierarchyForRemoval(banner);
            nativeAd.destroy();
            if (currentNativeAd == nativeAd) {
                currentNativeAd = null;
            }
            notifyBannerRenderFailed("layout missing NativeAdView or native_banner_media");
            return false;
        }
        if (headline == null || cta == null || icon == null) {
            Log.e(TAG, "Compliance: native banner layout missing headline/cta/icon, res=0x"
                    + Integer.toHexString(layoutRes));
            releaseBannerHierarchyForRemoval(banner);
            nativeAd.destroy();
            if (currentNativeAd == nativeAd) {
                currentNativeAd = null;
            }
            notifyBannerRenderFailed("layout missing required native_banner asset views");
            return false;
        }
        if (attribution == null) {
            Log.e(TAG, "Compliance: native banner layout missing @id/native_banner_ad_attribution (Google ad badge), res=0x"
                    + Integer.toHexString(layoutRes));
            releaseBannerHierarchyForRemoval(banner);
            nativeAd.destroy();
            if (currentNativeAd == nativeAd) {
                currentNativeAd = null;
            }
            notifyBannerRenderFailed("layout missing native_banner_ad_attribution");
            return false;
        }
        // Rendering needs the layout's own attribution label to have text. The official AdChoices
        // view is shown and bound only in that case.
        String attributionText = attribution.getText() != null ? attribution.getText().toString().trim() : null;
        if (!TextUtils.isEmpty(attributionText)) {
            attribution.setVisibility(View.VISIBLE);
            try {
                attribution.setIncludeFontPadding(true);
            } catch (Throwable ignored) {}
            View officialChoicesOverlay = banner.findViewById(R.id.native_ad_choices);
            if (officialChoicesOverlay != null) {
                officialChoicesOverlay.setVisibility(View.VISIBLE);
            }
            NativeAdDisclosureHelper.bindOfficialAdChoices(adView, banner);
        } else {
            Log.e(TAG, "Compliance: native_banner_ad_attribution text empty (need Ad/Advertisement/Sponsored), res=0x"
                    + Integer.toHexString(layoutRes));
            releaseBannerHierarchyForRemoval(banner);
            nativeAd.destroy();
            if (currentNativeAd == nativeAd) {
                currentNativeAd = null;
            }
            notifyBannerRenderFailed("native_banner_ad_attribution text empty");
            return false;
        }

        // Asset views are registered with the NativeAdView before setNativeAd is called further
        // down.
        adView.setHeadlineView(headline);
        if (bodyTV != null) adView.setBodyView(bodyTV);
        else try {
            adView.setBodyView(null);
        } catch (Throwable ignored) {
        }
        adView.setCallToActionView(cta);
        adView.setIconView(icon);
        adView.setMediaView(media);
        NativeBannerViewStyler.stabilizeTextAndCtaMetrics(headline, bodyTV, storeTV, cta);
        NativeBannerViewStyler.applyTextEllipsizeEnd(headline, bodyTV, storeTV);

        // The store-rich headline stays visible even when empty, and its store line is cleared.
        // applyStoreRichAfterNativeBound then fills both from the ad after binding.
        if (pick.kind == BannerInflatedKind.STORE_RICH) {
            if (bodyTV != null) bodyTV.setVisibility(View.GONE);
            String headTxt = nativeAd.getHeadline();
            if (!TextUtils.isEmpty(headTxt)) {
                headline.setText(headTxt);
                headline.setVisibility(View.VISIBLE);
            } else {
                headline.setText("");
                headline.setVisibility(View.VISIBLE);
            }
            if (storeTV != null) {
                storeTV.setText("");
                storeTV.setVisibility(View.VISIBLE);
            }
        } else {
            // ── HEADLINE ─────────────────────────────────────────────────────────────
            String headlineText = nativeAd.getHeadline();
            if (TextUtils.isEmpty(headlineText)) {
                headline.setVisibility(View.GONE);
            } else {
                headline.setVisibility(View.VISIBLE);
                headline.setText(headlineText);
            }

            // ── BODY ──────────────────────────────────────────────────────────────
            String bodyText = nativeAd.getBody();
            if (bodyTV != null) {
                if (TextUtils.isEmpty(bodyText)) {
                    bodyTV.setVisibility(View.GONE);
                } else {
                    bodyTV.setVisibility(View.VISIBLE);
                    bodyTV.setText(bodyText);
                }
            }
        }

        // Sets the CTA from the ad's call-to-action text before layout, so the CTA height and
        // margins are computed for a visible button.
        NativeBannerViewStyler.ensureCtaAlwaysVisible(adView, cta, nativeAd.getCallToAction());

        // With no icon drawable, the icon is GONE, and the later icon-alignment passes return
        // early.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            icon.setVisibility(View.GONE);
        }

        if (pick.kind != BannerInflatedKind.STORE_RICH) {
            bindNativeBannerStoreLine(nativeAd, storeTV);
        }

        View textBlock = banner.findViewById(R.id.native_banner_text_block);
        if (pick.kind != BannerInflatedKind.STORE_RICH) {
            updateNativeBannerTextBlockVisibility(textBlock, headline, bodyTV, storeTV);
        }

        // Recorded before layout so getLastBannerHeightPixels and the posted alignment pass use
        // this render's height.
        lastBannerHeightPx = heightAtLoadTime;
        applyInnerLayoutForBannerKind(pick.kind, adView, media, icon, cta, headline, bodyTV, storeTV, heightAtLoadTime, preserveMedia);
        registerNativeBannerStoreAdvertiserAssets(adView, nativeAd, storeTV, headline, pick.kind);
        // The new banner is appended, so it is the newest child and draws above any old banner
        // still waiting for release.
        overlayContainer.addView(banner, bannerLp);

        adView.setNativeAd(nativeAd);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ensureNativeBannerRowIconTopAfterSdkBind(adView, pick.kind, icon, lastBannerHeightPx);
        // Runs after the next layout pass, when real sizes exist. The views are looked up again by
        // id, and the block does nothing if the instance was destroyed or the overlay released
        // meanwhile.
        adView.post(() -> {
            if (isDestroyed || overlayContainer == null) return;
            ensureNativeBannerRowIconTopAfterSdkBind(adView, pick.kind, icon, lastBannerHeightPx);
            TextView headlineNow = adView.findViewById(R.id.native_banner_headline);
            TextView bodyNow = adView.findViewById(R.id.native_banner_body);
            TextView storeNow = adView.findViewById(R.id.native_banner_store);
            if (headlineNow != null) NativeBannerViewStyler.applyTextEllipsizeEnd(headlineNow, bodyNow, storeNow);
            NativeBannerBottomStripController.restackBleedMediaBehindChrome(adView);
            NativeBannerViewStyler.clampTextBlockToAvailableHeight(adView);
            NativeBannerBottomStripController.syncBottomStripForwardClicksIfShown(adView);
            if (pick.kind == BannerInflatedKind.STRIP_ROW) {
                Button ctaNow = adView.findViewById(R.id.native_banner_cta);
                if (ctaNow != null && ctaNow.getVisibility() == View.VISIBLE) {
                    NativeBannerViewStyler.applyStripCompactCtaVisuals(adView, ctaNow);
                    NativeBannerViewStyler.ensureCtaAlwaysVisible(adView, ctaNow, ctaNow.getText());
                }
            } else if (pick.kind == BannerInflatedKind.STORE_RICH) {
                Button ctaNow = adView.findViewById(R.id.native_banner_cta);
                if (ctaNow != null && ctaNow.getVisibility() == View.VISIBLE) {
                    NativeBannerViewStyler.applyStoreRichCtaVisuals(adView, ctaNow);
                    NativeBannerViewStyler.ensureCtaAlwaysVisible(adView, ctaNow, ctaNow.getText());
                }
            }
        });
        NativeAdDisclosureHelper.applyNativeBannerAdChoicesDisplayBoxAfterNativeBound(banner);
        NativeAdMediaOptimizer.applyNativeBannerMediaViewAfterNativeBound(media, nativeAd, true);
        enforceNativeBannerSingleMediaCrop(media);
        applyNativeBannerMediaPolicyAndProminentCta(adView, pick.kind);
        NativeBannerBottomStripController.clearBottomMediaStrip(adView);
        NativeBannerBottomStripController.restackBleedMediaBehindChrome(adView);
        if (pick.kind == BannerInflatedKind.STRIP_ROW) {
            ensureNativeBannerRowIconTopAfterSdkBind(adView, pick.kind, icon, lastBannerHeightPx);
        }
        if (pick.kind == BannerInflatedKind.STORE_RICH) {
            applyStoreRichAfterNativeBound(nativeAd, headline, storeTV, banner.findViewById(R.id.native_banner_store_row));
            updateNativeBannerTextBlockVisibility(textBlock, headline, bodyTV, storeTV);
            NativeBannerViewStyler.applyTextEllipsizeEnd(headline, bodyTV, storeTV);
        }
        // Old banners are hidden at once so only the new one shows. With a retiring ad, their
        // release waits a few frames; without one, they are released and removed right here.
        if (oldChildCount > 0) {
            List<View> oldRoots = new ArrayList<>(oldChildCount);
            for (int i = 0; i < oldChildCount; i++) {
                View old = overlayContainer.getChildAt(i);
                oldRoots.add(old);
                old.setVisibility(View.GONE);
            }
            if (retiringNativeAd != null) {
                scheduleOldNativeDestroyAfterFrames(oldRoots, retiringNativeAd);
            } else {
                for (int i = oldRoots.size() - 1; i >= 0; i--) {
                    View oldRoot = oldRoots.get(i);
                    releaseBannerHierarchyForRemoval(oldRoot);
                    ViewGroup parent = (ViewGroup) oldRoot.getParent();
                    if (parent != null) {
                        parent.removeView(oldRoot);
                    }
                }
            }
        } else if (retiringNativeAd != null) {
            retiringNativeAd.destroy();
        }
        applyBannerVisibilityUi();
        return true;
    }

    /** 돌아왔을 때 오버레이가 떨어졌거나 비어 있으면 현재 광고로 다시 그림. */
    private void recoverBannerUiIfNeeded() {
        // Works only for a visible, live banner with an ad to draw.
        if (isDestroyed || !isVisible || currentNativeAd == null) {
            return;
        }
        if (!isActivityUsable()) {
            Log.w(TAG, "recoverBannerUiIfNeeded: skip, activity not usable");
            return;
        }
        boolean detachedFromParent = overlayContainer != null && overlayContainer.getParent() == null;
        boolean empty = overlayContainer == null || overlayContainer.getChildCount() == 0;
        // A detached overlay is released completely rather than put back. Attached with banners
        // means nothing to do; attached but empty, or missing, falls through to a new render.
        if (detachedFromParent) {
            Log.i(TAG, "recoverBannerUiIfNeeded: overlay had no parent, release then re-attach");
            detachOverlayContainer();
        } else if (!empty) {
            return;
        }
        Log.i(TAG, "recoverBannerUiIfNeeded: re-inflate banner (e.g. back from interstitial/RV)");
        ensureOverlayContainer();
        // If this render fails, the current ad is the one destroyed, leaving currentNativeAd null
        // until the next load.
        if (overlayContainer != null && !renderNativeAd(currentNativeAd)) {
            Log.w(TAG, "recoverBannerUiIfNeeded: renderNativeAd failed");
        }
    }

    private static void registerNativeBannerStoreAdvertiserAssets(@NonNull NativeAdView adView, @NonNull NativeAd nativeAd,
            @Nullable TextView store, @NonNull TextView headline, @NonNull BannerInflatedKind kind) {
        // Both registrations are cleared before choosing which view represents the store or the
        // advertiser.
        try {
            adView.setStoreView(null);
        } catch (Throwable ignored) {}
        try {
            adView.setAdvertiserView(null);
        } catch (Throwable ignored) {}
        // For the store-rich layout, the headline is registered as the advertiser view only when
        // the ad has an advertiser but no headline, matching the fallback in
        // applyStoreRichAfterNativeBound.
        if (kind == BannerInflatedKind.STORE_RICH) {
            if (store != null && !TextUtils.isEmpty(nativeAd.getStore())) {
                adView.setStoreView(store);
            }
            if (!TextUtils.isEmpty(nativeAd.getAdvertiser()) && TextUtils.isEmpty(nativeAd.getHeadline())) {
                adView.setAdvertiserView(headline);
            }
        } else if (store != null && store.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(nativeAd.getStore())) {
                adView.setStoreView(store);
            } else if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                adView.setAdvertiserView(store);
            }
        }
    }

    private void ensureNativeBannerRowIconTopAfterSdkBind(@NonNull NativeAdView adView, @NonNull BannerInflatedKind kind,
            @NonNull ImageView icon, int bannerHeightPx) {
        // A hidden icon means there is nothing to align. renderNativeAd calls this before and
        // after the SDK bind and once more after layout.
        if (icon.getVisibility() == View.GONE) {
            return;
        }
        if (kind == BannerInflatedKind.STORE_RICH) {
            ViewGroup.LayoutParams ilp = icon.getLayoutParams();
            if (ilp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ilp;
                lp.gravity = Gravity.TOP;
                icon.setLayoutParams(lp);
            }
        } else if (kind == BannerInflatedKind.STRIP_ROW) {
            syncNativeBannerStripRowVerticalAlignment(adView, icon, bannerHeightPx);
            View row = adView.findViewById(R.id.native_banner_strip_row);
            if (row instanceof ViewGroup) {
                ((ViewGroup) row).setClipChildren(false);
                ((ViewGroup) row).setClipToPadding(false);
            }
        }
    }

    private void syncNativeBannerStripRowVerticalAlignment(@NonNull NativeAdView adView, @NonNull ImageView icon,
            int bannerHeightPx) {
        View rowView = adView.findViewById(R.id.native_banner_strip_row);
        if (!(rowView instanceof LinearLayout)) {
            return;
        }
        LinearLayout row = (LinearLayout) rowView;
        boolean singleLine = nativeBannerStripSingleHeadlineOnly(
                adView.findViewById(R.id.native_banner_headline),
                adView.findViewById(R.id.native_banner_body),
                adView.findViewById(R.id.native_banner_store));
        float density = adView.getResources().getDisplayMetrics().density;
        // Content height is derived the same way as in the inner-layout passes, so the CTA tiers
        // stay consistent with the padding already applied.
        int content = Math.max(0, bannerHeightPx - (adView.getPaddingBottom() + adView.getPaddingTop()));
        int modGap = nativeBannerModuleGapPx(content, density);
        int vGravity = singleLine ? Gravity.CENTER_VERTICAL : Gravity.TOP;
        row.setGravity(vGravity);
        ViewGroup.LayoutParams ilp = icon.getLayoutParams();
        if (ilp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ilp;
            lp.gravity = vGravity;
            icon.setLayoutParams(lp);
        }
        View textBlock = adView.findViewById(R.id.native_banner_text_block);
        if (textBlock != null) {
            ViewGroup.LayoutParams tlp = textBlock.getLayoutParams();
            if (tlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tlp;
                lp.gravity = vGravity;
                textBlock.setLayoutParams(lp);
            }
        }
        View media = adView.findViewById(R.id.native_banner_media);
        if (media != null) {
            ViewGroup.LayoutParams mlp = media.getLayoutParams();
            if (mlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mlp;
                lp.gravity = vGravity;
                media.setLayoutParams(lp);
            }
        }
        View cta = adView.findViewById(R.id.native_banner_cta);
        if (cta != null && cta.getVisibility() == View.VISIBLE) {
            int rowPadTop = row.getPaddingTop();
            int rowContent = Math.max(0, content - rowPadTop - row.getPaddingBottom());
            // The CTA height here is measured against the row's own content, with the prominent
            // design height (CTA height plus extra) as its target, rather than the
            // dimension-minus-3dp value used in applyInnerLayoutStrip.
            int ctaTopMargin = rowPadTop >= (int) (18f * density + 0.5f)
                    ? (int) (2f * density + 0.5f)
                    : nativeBannerStripLikeCtaTopMarginPx(content, density);
            int ctaH = nativeBannerCtaClampedHeightPxForDesign(rowContent, density, 22,
                    nativeBannerProminentCtaDesignHeightPx(activity.getResources()), ctaTopMargin);
            int ctaTopMarginClamped = NativeBannerViewStyler.clampCtaTopMarginPx(rowContent, ctaH, ctaTopMargin, density);
            ViewGroup.LayoutParams clp = cta.getLayoutParams();
            if (clp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clp;
                lp.height = ctaH;
                lp.topMargin = ctaTopMarginClamped;
                lp.setMarginStart(modGap);
                lp.gravity = Gravity.TOP;
                cta.setLayoutParams(lp);
            }
        }
    }

    private static void updateNativeBannerTextBlockVisibility(@Nullable View textBlock, @NonNull TextView headline,
            @Nullable TextView body, @Nullable TextView store) {
        if (textBlock == null) {
            return;
        }
        // The block is hidden only when the headline, body and store are all not visible. A null
        // body or store counts as hidden.
        boolean anyVisible = headline.getVisibility() == View.VISIBLE
                || (body != null && body.getVisibility() == View.VISIBLE)
                || (store != null && store.getVisibility() == View.VISIBLE);
        textBlock.setVisibility(anyVisible ? View.VISIBLE : View.GONE);
    }

    /** 스토어 줄 끝에 " · 4.5 ★" 형식의 별점을 덧붙임(이미 붙어 있으면 생략). */
    private static void nativeBannerAppendStarRatingToStoreText(@NonNull NativeAd nativeAd, @NonNull TextView store) {
        try {
            Double starRating = nativeAd.getStarRating();
            // Null, zero, negative, NaN or infinite ratings are skipped, and any exception is
            // swallowed.
            if (starRating == null || starRating <= 0.0 || Double.isNaN(starRating) || Double.isInfinite(starRating)) {
                return;
            }
            CharSequence text = store.getText();
            String s = text != null ? text.toString().trim() : "";
            // The rating is added only to non-empty text that doesn't already end with a star
            // after a " · " separator. With Locale.US and the "0.0" pattern, 4.25 formats as "4.2"
            // because of half-even rounding.
            if (!TextUtils.isEmpty(s) && (!s.contains(" \u00b7 ") || !s.endsWith("\u2605"))) {
                store.setText(s + " \u00b7 "
                        + new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(starRating)
                        + " \u2605");
            }
        } catch (Throwable ignored) {}
    }

    private int nativeBannerCtaClampedHeightPx(int contentH, float density, int minDp) {
        // Same clamp with the CTA dimension as the design height and no top margin.
        return nativeBannerCtaClampedHeightPxForDesign(contentH, density, minDp,
                activity.getResources().getDimensionPixelSize(R.dimen.native_banner_cta_height), 0);
    }

    private int nativeBannerCtaClampedHeightPxForDesign(int contentH, float density, int minDp, int designHeightPx,
            int topMarginPx) {
        // Worked example at density 2, content 100, 22dp minimum, design 80, top margin 8: room =
        // 100 − 8 − 8 = 84, result max(44, 36, 80) = 80. With content 40: room 24 is under 44, so
        // the result is 24.
        int halfContent = Math.max(0, contentH / 2);
        // The top margin counted is at most half the content, so a large margin cannot push room
        // very far negative.
        int room = contentH - (int) (4f * density + 0.5f) - Math.min(Math.max(0, topMarginPx), halfContent);
        int available = Math.max(0, room);
        int clamped = Math.min(designHeightPx, available);
        int minPx = (int) (minDp * density + 0.5f);
        int floorPx = (int) (density * 18f + 0.5f);
        if (available < minPx) {
            return Math.max(1, room);
        }
        return Math.max(Math.max(minPx, floorPx), clamped);
    }

    private int nativeBannerIconFixedSidePx() {
        try {
            return Math.max(1, activity.getResources().getDimensionPixelSize(R.dimen.native_banner_icon_fixed_side));
        } catch (Throwable ignored) {
            // If the dimension can't be read, the side falls back to 36dp.
            return (int) (activity.getResources().getDisplayMetrics().density * 36f + 0.5f);
        }
    }

    private static boolean nativeBannerIsCompactRow(int contentH, float density) {
        // At density 2, compact means content from 1 to 103 px; zero is never compact. The
        // very-compact check below ends at 87 px.
        return contentH > 0 && contentH < (int) (density * 52f + 0.5f);
    }

    private static boolean nativeBannerIsVeryCompactRow(int contentH, float density) {
        return contentH > 0 && contentH < (int) (density * 44f + 0.5f);
    }

    private static int nativeBannerModuleGapPx(int contentH, float density) {
        // The gap between row modules is 3dp for very compact rows, 4dp for compact and 6dp
        // otherwise.
        return (int) ((nativeBannerIsVeryCompactRow(contentH, density) ? 3
                : nativeBannerIsCompactRow(contentH, density) ? 4 : 6) * density + 0.5f);
    }

    private static int nativeBannerProminentCtaDesignHeightPx(@NonNull Resources res) {
        int base = res.getDimensionPixelSize(R.dimen.native_banner_cta_height);
        return res.getDimensionPixelSize(R.dimen.native_banner_cta_extra_height_when_no_inline_media) + base;
    }

    /** 배너 폭(측정 전이면 화면 폭)의 2/5. */
    private static int nativeBannerProminentCtaMaxWidthPx(@NonNull View adView, float density) {
        int width = adView.getWidth();
        // Example: before measuring, the width is 0, so a 1080 px screen gives 432. The value is
        // never below 1.
        return Math.max(1, (width < 1 ? adView.getResources().getDisplayMetrics().widthPixels : width) * 2 / 5);
    }

    private int nativeBannerStripLikeCtaTopMarginPx(int contentH, float density) {
        int clearBadge = activity.getResources()
                .getDimensionPixelSize(R.dimen.native_banner_cta_margin_top_clear_ad_badge);
        // Very compact rows get at most 2dp and compact rows at most 4dp. Taller rows use the full
        // badge-clearing dimension.
        if (nativeBannerIsVeryCompactRow(contentH, density)) {
            return Math.min(clearBadge, (int) (density * 2f + 0.5f));
        }
        return nativeBannerIsCompactRow(contentH, density) ? Math.min(clearBadge, (int) (density * 4f + 0.5f))
                : clearBadge;
    }

    private void notifyBannerRenderFailed(@NonNull String detail) {
        // Render failures reach the listener through onAdFailedToLoad. This code and domain tell
        // them apart from SDK load errors.
        AdError err = new AdError(
                ERROR_CODE_BANNER_RENDER
                , "Native banner render: " + detail
                , DOMAIN_BANNER_NATIVE);
        if (listener != null) {
            listener.onAdFailedToLoad(err);
        }
    }

    private void notifyOnAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void notifyOnAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    private void notifyOnAdOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    private void notifyOnAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        AdError lastError = loadErrorToAdError(loadAdError);
        if (listener != null) {
            listener.onAdFailedToLoad(lastError);
        }
    }

    private long computeFailureBackoffDelaySec() {
        // A streak of 0 or 1 waits 10 s and a streak of 2 waits 20 s; anything larger waits 30 s.
        if (consecutiveLoadFailures <= 1) return FAILURE_RETRY_FIRST_SEC;
        if (consecutiveLoadFailures == 2) return FAILURE_RETRY_SECOND_SEC;

        return FAILURE_RETRY_MAX_SEC;
    }

    private void scheduleRefresh() {
        scheduleRefreshDelayed(refreshIntervalSec * 1000L);
    }

    private void scheduleRefreshDelayed(long delayMs) {
        // These guards run at posting time. refreshRunnable checks its own conditions again when
        // it fires, since the flags may have changed.
        if (isDestroyed || isPaused || !autoRefreshEnabled || !isVisible) {
            Log.d(TAG, "scheduleRefresh skip destroyed=" + isDestroyed + " paused=" + isPaused + " auto=" + autoRefreshEnabled + " visible=" + isVisible);
            return;
        }
        if (delayMs < 0) delayMs = 0;
        // Removing before posting keeps at most one refresh pending, so a new schedule replaces
        // any earlier delay.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, delayMs);
        Log.d(TAG, "scheduleRefresh postDelayedMs=" + delayMs + " intervalSec=" + refreshIntervalSec);
    }

    /** 정리. 타이머·Lifecycle 해제 후 오버레이와 현재 광고를 해제한다. */
    public void destroy() {
        // The flags are set first on the calling thread, so any SDK callback or posted runnable
        // that runs afterwards bails out.
        isDestroyed = true;
        isPaused = true;
        isVisible = false;
        bannerHiddenByUser = false;
        lastBannerHeightPx = 0;
        // Clears every pending post on this handler, including refreshRunnable.
        mainHandler.removeCallbacksAndMessages(null);
        unregisterActivityLifecycle();
        Log.i(TAG, "destroy");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Deferred old-ad cleanup runs before the overlay is detached, and the current ad
                // is destroyed last, after its views are unbound.
                cancelAndFlushPendingOldNativeDestroy();
                detachOverlayContainer();
                destroyCurrentAd();
            }
        });
    }

    private void restackBleedMediaZOrderOnVisibleBanners() {
        if (overlayContainer == null) return;
        for (int i = 0; i < overlayContainer.getChildCount(); i++) {
            View banner = overlayContainer.getChildAt(i);
            // Only visible banners whose root is a NativeAdView are restacked. Retired banners
            // hidden for deferred release are skipped.
            if (banner instanceof NativeAdView && banner.getVisibility() == View.VISIBLE) {
                NativeBannerBottomStripController.restackBleedMediaBehindChrome((NativeAdView) banner);
            }
        }
    }

    private void destroyCurrentAd() {
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
            currentNativeAd = null;
        }
    }

    private WindowInsetsHolder applyOverlayInsets(View v, WindowInsetsHolder windowInsets) {
        // Reads alignTop when the insets are dispatched and returns the insets unchanged, so other
        // listeners still receive them.
        applySystemBarInsetsPaddingToBannerOverlay((FrameLayout) v, windowInsets, alignTop);
        return windowInsets;
    }

    /**
     * 정렬 측 시스템 바 인셋만큼 오버레이에 상단 또는 하단 패딩을 줌.
     */
    public static void applySystemBarInsetsPaddingToBannerOverlay(
            @NonNull FrameLayout overlay,
            @NonNull WindowInsetsHolder windowInsets,
            boolean alignTop) {
        // Padding goes only on the aligned side and the other sides are reset to 0. For example,
        // bottom alignment with a 48 px navigation bar gives (0, 0, 0, 48).
        int resolvedPx = resolveBannerSystemBarInsetPx(overlay.getRootView(), windowInsets, alignTop);
        if (alignTop) {
            overlay.setPadding(0, resolvedPx, 0, 0);
        } else {
            overlay.setPadding(0, 0, 0, resolvedPx);
        }
    }

    private static void enforceNativeBannerSingleMediaCrop(@Nullable MediaView media) {
        if (media == null) {
            return;
        }
        try {
            // Media is forced visible with center-crop scaling. The posted call applies it again
            // after layout, and exceptions are ignored.
            media.setVisibility(View.VISIBLE);
            media.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            // 레이아웃 뒤에 한 번 더 적용
            media.post(() -> reapplyCenterCrop(media));
        } catch (Throwable ignored) {
        }
    }

    private static void reapplyCenterCrop(MediaView media) {
        try {
            media.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Snapshot of a MediaView's parent, child index and layout params, so the view can be put back
     * where it was.
     */
    private static final class NativeBannerSavedMediaSlot {
        @NonNull
        final ViewGroup parent;
        final int index;
        final int width;
        final int height;
        final float weight;
        final int startM;
        final int endM;
        final int topM;
        final int botM;
        final int gravity;

        private NativeBannerSavedMediaSlot(
                @NonNull ViewGroup parent,
                int index,
                int width,
                int height,
                float weight,
                int startM,
                int endM,
                int topM,
                int botM,
                int gravity) {
            this.parent = parent;
            this.index = index;
            this.width = width; this.height = height;
            this.weight = weight;
            this.startM = startM; this.endM = endM; this.topM = topM; this.botM = botM;
            this.gravity = gravity;
        }

        @NonNull
        public static NativeBannerSavedMediaSlot capture(@NonNull MediaView media) {
            // The media must be attached to a parent; the index recorded is its position among
            // that parent's children.
            ViewGroup parent = (ViewGroup) media.getParent();
            int index = parent.indexOfChild(media);
            ViewGroup.LayoutParams lp = media.getLayoutParams();
            // Without layout params, the slot defaults to MATCH_PARENT in both directions, zero
            // margins and top-start gravity.
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            float wt = 0f;
            int startM = 0;
            int endM = 0;
            int topM = 0;
            int botM = 0;
            int gravity = Gravity.TOP | Gravity.START;
            if (lp != null) {
                w =     lp.width;
                h =     lp.height;
                // Weight and margins are kept only for a LinearLayout, and gravity only for a
                // FrameLayout. The restore step rebuilds params of the matching kind.
                if (lp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) lp;
                    wt = l.weight;
                    startM = l.getMarginStart();
                    endM = l.getMarginEnd();
                    topM = l.topMargin;
                    botM = l.bottomMargin;
                } else if (lp instanceof FrameLayout.LayoutParams) {
                    gravity = ((FrameLayout.LayoutParams) lp).gravity;
                }
            }
            return new NativeBannerSavedMediaSlot(
                    parent, index, w, h, wt, startM, endM, topM, botM, gravity);
        }

        public void restore(@NonNull MediaView media) {
            // The media is detached from its current parent before being re-added to the saved
            // one.
            ViewGroup oldP = (ViewGroup) media.getParent();
            if (oldP != null) {
                oldP.removeView(media);
            }
            ViewGroup.LayoutParams restored;
            if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
                flp.gravity = gravity;
                restored = flp;
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, height, weight);
                llp.setMarginStart(startM);
                llp.setMarginEnd(endM);
                llp.topMargin = topM;
                llp.bottomMargin = botM;
                restored = llp;
            } else {
                restored = new ViewGroup.LayoutParams(width, height);
            }
            int kids = parent.getChildCount();
            // Insertion uses the saved index while it is still within range. For example, index 2
            // with only one child left appends the media at the end instead.
            if (index >= 0 && index <= kids) {
                parent.addView(media, index, restored);
            } else {
                parent.addView(media, restored);
            }
        }
    }

    private enum BannerInflatedKind {
        STRIP_ROW,
        STORE_RICH
    }

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Conditions are checked again at fire time, because flags can change after posting.
            // loadInternal still skips if a request is in flight.
            if (!isDestroyed && !isPaused && isVisible && !TextUtils.isEmpty(adUnitId)) {
                Log.d(TAG, "refreshRunnable fire -> loadInternal");
                loadInternal();
                return;
            }
            Log.d(TAG, "refreshRunnable skip destroyed=" + isDestroyed + " paused=" + isPaused
                    + " visible=" + isVisible + " unitEmpty=" + TextUtils.isEmpty(adUnitId));
        }
    };
    @Nullable
    private String targetingKey;
    @Nullable
    private String targetingValue;
    /**
     * Defaults to AUTO. The layout actually inflated still follows the ad's store text.
     */
    private NativeBannerLayoutStyle bannerLayoutStyle = NativeBannerLayoutStyle.AUTO;

}

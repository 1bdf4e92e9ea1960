/*
 * Static helpers that size and position the AdChoices and attribution views inside native ad
 * templates. They find those views by resource id and return quietly when a view is missing or has
 * the wrong type. Sizing must happen after the native ad is bound. Each sizing pass runs once
 * immediately and again from the view's message queue. The banner variant uses a 16 dp box with no
 * padding and pins both views to the top corners with negative margins.
 */
package belvirex.pop.bubblegames.customads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdDisclosureHelper {

    private static final String TAG = "NativeAdDisclosure";

    /**
     * Default AdChoices box edge in dp, used with a 6 dp inner padding.
     */
    private static final float ADCHOICES_BOX_DP = 48f;

    private static final float ADCHOICES_INNER_PADDING_DP = 6f;

    /**
     * Public constant. The sizing runnable compares the requested box size to it to decide whether
     * to also re-pin the banner corners.
     */
    public static final float NATIVE_BANNER_ADCHOICES_BOX_DP = 16f;

    private static final float NATIVE_BANNER_ADCHOICES_INNER_PADDING_DP = 0f;

    private NativeAdDisclosureHelper() {
    }

    public static void applyNativeBannerEdgeMargins(View root) {
        applyNativeBannerTopOverlayEdgeMargins(root);
    }

    /**
     * 设置 AdChoices 的布局盒尺寸与内边距，需在原生广告绑定之后调用。
     */
    public static void applyAdChoicesDisplayBoxAfterNativeBound(@NonNull View root) {
        applyAdChoicesDisplayBoxAfterNativeBound(
                root, ADCHOICES_BOX_DP, ADCHOICES_INNER_PADDING_DP);
    }

    private static void applyAdChoicesDisplayBoxAfterNativeBound(
            @NonNull View root, float boxDp, float innerPaddingDp) {
        // A missing view also ends here, because instanceof is false for null.
        View v = root.findViewById(R.id.native_ad_choices);
        if (!(v instanceof AdChoicesView)) {
            return;
        }
        AdChoicesView choices = (AdChoicesView) v;
        Runnable apply =
                new Runnable() {
                    @Override
                    public void run() {
                        float density = choices.getResources().getDisplayMetrics().density;
                        // Converts dp to pixels, rounding to the nearest pixel. At density 2.75,
                        // 48 dp gives 132 px, and the 6 dp padding gives 16.5 + 0.5, which
                        // truncates to 17 px.
                        final int size = (int) (boxDp * density + 0.5f);
                        choices.setMinimumWidth(size);
                        choices.setMinimumHeight(size);

                        ViewGroup.LayoutParams lp = choices.getLayoutParams();
                        if (lp instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                            flp.width = size;
                            flp.height = size;
                            choices.setLayoutParams(flp);
                        } else if (lp != null) {
                            lp.width = size;
                            lp.height = size;
                            choices.setLayoutParams(lp);
                        }

                        int pad = (int) (innerPaddingDp * density + 0.5f);
                        choices.setPaddingRelative(pad, pad, pad, pad);

                        // 使用硬件层绘制
                        choices.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        // Exact float equality holds here because the banner entry point passes
                        // this same constant.
                        if (boxDp == NATIVE_BANNER_ADCHOICES_BOX_DP) {
                            applyNativeBannerTopOverlayEdgeMargins(root);
                        }
                    }
                };
        // 立即执行一次，并在下一帧再执行一次
        apply.run();
        // The queued second run reapplies the size after the first layout pass, in case binding or
        // layout has changed the params in between.
        choices.post(apply);
    }

    /**
     * 原生横幅：AdChoices 框 16dp、无内边距，并贴到顶部边缘。
     */
    public static void applyNativeBannerAdChoicesDisplayBoxAfterNativeBound(@NonNull View root) {
        applyAdChoicesDisplayBoxAfterNativeBound(
                root, NATIVE_BANNER_ADCHOICES_BOX_DP, NATIVE_BANNER_ADCHOICES_INNER_PADDING_DP);
        // Pins the corners once now and once more on the next frame through root.post.
        applyNativeBannerTopOverlayEdgeMargins(root);
        // 下一帧再贴一次角
        root.post(
                new Runnable() {
                    @Override
                    public void run() {
                        applyNativeBannerTopOverlayEdgeMargins(root);
                    }
                });
    }

    /**
     * 横幅：AdChoices 贴左上角、广告标识贴右上角，用负边距抵消父 View 的 padding，并清零 translation。
     */
    public static void applyNativeBannerTopOverlayEdgeMargins(@NonNull View view) {
        int bannerViewId = R.id.native_banner_view;
        // Accepts either the banner view itself or any ancestor that contains it.
        if (view.getId() != bannerViewId) {
            view = view.findViewById(bannerViewId);
        }
        if (view == null) return;
        int padStart = view.getPaddingStart();
        int padEnd = view.getPaddingEnd();
        int padTop = view.getPaddingTop();
        View choices = view.findViewById(R.id.native_ad_choices);
        if (choices != null) {
            ViewGroup.LayoutParams lp = choices.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                flp.gravity = Gravity.TOP | Gravity.START;
                // A negative margin equal to the parent's padding moves the view to the outer
                // edge. For example, with a 12 px start padding the margin becomes -12. Only
                // FrameLayout params are adjusted, and any other params leave the view untouched.
                flp.setMarginStart(-padStart);
                flp.setMarginEnd(0);
                flp.topMargin = -padTop;
                flp.bottomMargin = 0;
                choices.setLayoutParams(flp);
                try {
                    // Clears any translation so that only the margins decide the final position.
                    choices.setTranslationX(0f);
                    choices.setTranslationY(0f);
                } catch (Throwable ignore) {
                }
            }
        }
        View attribution = view.findViewById(R.id.native_banner_ad_attribution);
        if (attribution != null) {
            ViewGroup.LayoutParams lp = attribution.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                flp.gravity = Gravity.TOP | Gravity.END;
                flp.setMarginEnd(-padEnd);
                flp.setMarginStart(0);
                flp.topMargin = -padTop;
                flp.bottomMargin = 0;
                attribution.setLayoutParams(flp);
                try {
                    attribution.setTranslationX(0f);
                    attribution.setTranslationY(0f);
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * 将模板内的 {@link AdChoicesView} 绑定进 {@link NativeAdView#setAdChoicesView(AdChoicesView)}。
     */
    public static void bindOfficialAdChoices(@NonNull NativeAdView nativeAdView, @NonNull View templateRoot) {
        // Only a real AdChoicesView is registered. A wrong view type or a missing view logs a
        // warning and leaves the NativeAdView without AdChoices instead of throwing.
        View choices = templateRoot.findViewById(R.id.native_ad_choices);
        if (choices instanceof AdChoicesView) {
            nativeAdView.setAdChoicesView((AdChoicesView) choices);
        } else if (choices != null) {
            Log.w(TAG, "native_ad_choices is not AdChoicesView: " + choices.getClass().getName());
        } else {
            Log.w(TAG, "Missing R.id.native_ad_choices in layout; AdChoices will not be bound.");
        }
    }
}

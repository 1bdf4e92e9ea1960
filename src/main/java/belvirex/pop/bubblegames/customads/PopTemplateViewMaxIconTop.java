/*
 * Inflates a native ad layout with the icon on top and fills it from a Google Mobile Ads NativeAd.
 * It follows the same path as PopTemplateViewMax: construction inflates, onFinishInflate caches
 * views and scales the back button by the shared static btnSize, and setNativeAd fills text, icon
 * and media and registers each asset view unless the skip mask names it. It then binds the ad once
 * the NativeAdView has a non-zero size. Unlike that class, it shows no store, advertiser or
 * rating, shows the icon whenever the ad has one, and labels the back button in the device
 * language.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;
import java.util.Locale;

public class PopTemplateViewMaxIconTop extends FrameLayout {

    public static boolean isCanClick=true;

    /**
     * Percentage for the back button's size, shared by all instances and read only in
     * onFinishInflate. At 80, a 50px button becomes 40px.
     */
    public static int btnSize = 100;
    public static long delayTime = 5000;

    private int templateType;
    private NativeAdView nativeAdView;

    private NativeTemplateStyle styles;
    private TextView primaryView;
    public ImageView callToActionView;
    public TextView installBtnText;
    private ImageView iconView;
    private ImageView mediaImageView;
    private MediaView mediaView;
    public ConstraintLayout adsposlayout;
    public Button backBtn;
    public TextView backBtnText;
    public TextView delayText;
    private ImageView adChiceImage;
    private NativeAd nativeAd;

    public PopTemplateViewMaxIconTop(Context context) {
        super(context);
        initView(context, null);
        // Needed because the framework calls onFinishInflate only after XML inflation, which is
        // what the attribute constructors below go through.
        onFinishInflate();
    }

    public PopTemplateViewMaxIconTop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PopTemplateViewMaxIconTop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public PopTemplateViewMaxIconTop(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Adds the layout's views as children of this FrameLayout, so the lookups in
        // onFinishInflate find them.
        layoutInflater.inflate(R.layout.pop_native_view_max_icon_top, this);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // setNativeAd relies on these fields, backBtnText included, so it must run after this
        // method.
        nativeAdView = findViewById(R.id.pop_native_view_max_icon_top);
        primaryView = findViewById(R.id.primary);

        callToActionView = findViewById(R.id.installbtn);
        installBtnText = findViewById(R.id.btntext);

        iconView = findViewById(R.id.icon);
        NativeAdIconRoundHelper.apply(iconView);
        mediaView = findViewById(R.id.media_view);
        mediaImageView = findViewById(R.id.mediaimageView);

        backBtn = findViewById(R.id.backbtn2);
        backBtnText = findViewById(R.id.btntext2);
        delayText = findViewById(R.id.delayTime2);
        adChiceImage = findViewById(R.id.adchoice);
        adsposlayout = findViewById(R.id.adsposlayout);

        // Comes after the lookups because it needs backBtn.
        SetBackBtnSize();
    }
    /**
     * Multiplying first keeps small percentages: width 30 at btnSize 90 gives 2700/100 = 27,
     * whereas dividing 90/100 first would give 0. A second call would scale the already scaled
     * size again.
     */
    public void SetBackBtnSize(){
        ViewGroup.LayoutParams params = backBtn.getLayoutParams();
        int newHeight = params.height * btnSize / 100;
        int newWidth = params.width * btnSize / 100;
        Log.i("SetBackBtnSize","btnSize::"+btnSize+"|||"+newWidth+"||"+newHeight+"Old::"+params.width+"||" + params.height);

        params.width = newWidth ;
        params.height = newHeight;
        backBtn.setLayoutParams(params);

    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }


    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    private void applyStyles() {
        invalidate();
        requestLayout();
    }

    // Binds the ad only once the ad view has a non-zero size.
    private void bindNativeAdAfterLayout(final NativeAd ad, boolean hasMedia, boolean iconRegistered) {
        // Takes no store flag because this layout registers no store or advertiser view. The tag
        // "max_icon_top" marks this class's debugger output.
        final Runnable bind = new Runnable() {
            @Override
            public void run() {
                nativeAdView.setNativeAd(ad);
                NativeAdBoundsDebugger.inspect("max_icon_top",
                        nativeAdView,
                        new NativeAdBoundsDebugger.NamedView("CTA_installbtn", callToActionView, true),
                        new NativeAdBoundsDebugger.NamedView("Headline_primary", primaryView, true),
                        new NativeAdBoundsDebugger.NamedView("MediaView", mediaView, hasMedia),
                        new NativeAdBoundsDebugger.NamedView("MediaImage", mediaImageView, !hasMedia),
                        new NativeAdBoundsDebugger.NamedView("Icon", iconView, iconRegistered),
                        new NativeAdBoundsDebugger.NamedView("CTA_btntext", installBtnText, false)
                );
            }
        };

        // Already sized: bind immediately and skip the listener.
        if (nativeAdView.isLaidOut() && nativeAdView.getWidth() > 0 && nativeAdView.getHeight() > 0) {
            bind.run();
            return;
        }

        // Waits for the first layout pass with a non-zero width and height, then removes the
        // listener before binding, so the ad is bound once per call.
        nativeAdView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left > 0 && bottom - top > 0) {
                    nativeAdView.removeOnLayoutChangeListener(this);
                    bind.run();
                }
            }
        });
    }

    /**
     * True only for a non-empty store together with a null or empty advertiser.
     */
    public boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }
    public void CallOnClick() {
        Log.i("BSVP NativeCE","CallOnClick");
    }
    private void ShowAnim() {
    }
    /**
     * Picks the label from the two-letter language of the default locale at call time and ignores
     * the country, so both pt-BR and pt-PT get "Fechar". Any language outside the switch, English
     * included, falls through to "Close".
     */
    private String GetBackBtnTextString(){
        String lang = Locale.getDefault().getLanguage();
        String closetxt = "Close";
        Log.i("GetBackBtnTextString",lang);
        switch (lang){
            case "ko":
                closetxt = "닫기";
                break;
            case "ja":
                closetxt = "閉じる";
                break;
            case "zh":
                closetxt = "关闭";
                break;
            case "ru":
                closetxt = "Закрыть";
                break;
            case "es":
                closetxt = "Cerrar";
                break;
            case "de":
                closetxt = "Schließen";
                break;
            case "fr":
                closetxt = "Fermer";
                break;
            case "it":
                closetxt = "Chiudere";
                break;
            case "vi":
                closetxt = "Đóng";
                break;
            case "pt":
                closetxt = "Fechar";
                break;
            case "th":
                closetxt = "ปิด";
                break;
            case "pl":
                closetxt = "Zamknij";
                break;
            case "hi":
                closetxt = "बंद करें";
                break;
            case "id":
                closetxt = "Tutup";
                break;
            case "tr":
                closetxt = "Kapat";
                break;


        }
        return closetxt;
    }

    /**
     * Sets the close label, then registers and fills the headline, CTA, icon and media views, then
     * binds the ad. A skipped asset is still displayed, but its view is unregistered by passing
     * null.
     */
    public void setNativeAd(final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        List<NativeAd.Image> images = nativeAd.getImages();
        MediaContent mediaContent = nativeAd.getMediaContent();

        // Read again for every ad, so a locale change since the last ad shows up in the label.
        backBtnText.setText(GetBackBtnTextString());

        Log.i("BSVP NativeCE","store:"+store + " advertiser:" + advertiser
                +" headline:"+ headline + " body:" + body + " cta:" + cta
                + " starRating:" + starRating
                +" images:"+ images.size());
        // Loaded once per call and checked for the keys cta, headline, icon and then media or
        // image.
        final java.util.Set<String> skipMask = NativeAssetSkipMask.load();

        boolean hasMedia = false;
        boolean iconRegistered = false;

        if (!NativeAssetSkipMask.shouldSkip(skipMask, "cta")) nativeAdView.setCallToActionView(callToActionView);
        else { nativeAdView.setCallToActionView(null); Log.i("BSVP NativeCE","SKIP register cta"); }
        if (!NativeAssetSkipMask.shouldSkip(skipMask, "headline")) nativeAdView.setHeadlineView(primaryView);
        else { nativeAdView.setHeadlineView(null); Log.i("BSVP NativeCE","SKIP register headline"); }

        primaryView.setText(headline);
        installBtnText.setText(cta);


        // Only the icon's presence matters here; there is no rating check.
        if(icon != null){
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "icon")) { nativeAdView.setIconView(iconView); iconRegistered = true; }
            else { nativeAdView.setIconView(null); Log.i("BSVP NativeCE","SKIP register icon"); iconRegistered = false; }
        }
        else{
            iconView.setVisibility(View.GONE);
            // Cleared so an icon registered for an earlier ad doesn't stay attached to a hidden
            // view.
            nativeAdView.setIconView(null);
        }



        // With media content, the MediaView is shown and the image is set INVISIBLE, which keeps
        // its space. Without it, the first image is shown instead and hasMedia stays false.
        if(mediaContent != null){
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "media")) { nativeAdView.setMediaView(mediaView); hasMedia = true; }
            else { nativeAdView.setMediaView(null); Log.i("BSVP NativeCE","SKIP register media"); hasMedia = false; }
            mediaView.setVisibility(View.VISIBLE);
            mediaImageView.setVisibility(View.INVISIBLE);
            // Set even when registration is skipped, so the media still plays in the layout.
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        else {
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "image")) nativeAdView.setImageView(mediaImageView);
            else { nativeAdView.setImageView(null); Log.i("BSVP NativeCE","SKIP register image"); }
            mediaView.setVisibility(View.INVISIBLE);
            mediaImageView.setVisibility(View.VISIBLE);
            try{
            // Only the first image is used. An empty list keeps the previous drawable, and errors
            // are logged, not thrown.
            if(!images.isEmpty() && images.size() > 0)
            mediaImageView.setImageDrawable(images.get(0).getDrawable());
            }
            catch (Exception e){
                Log.e("BSVP NativeCE Error1",e.getMessage());
            }
        }

        Log.i("BSVP NativeCE","nativeAdView.setNativeAd");
        // Binding comes after every asset view is registered and filled, so the NativeAdView sees
        // them all when it receives the ad.
        bindNativeAdAfterLayout(nativeAd, hasMedia, iconRegistered);
        ShowAnim();
    }

    /**
     * Does nothing before setNativeAd.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) nativeAd.destroy();
    }
}

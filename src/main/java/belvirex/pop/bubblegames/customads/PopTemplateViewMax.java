/*
 * Inflates a full-size native ad layout into this FrameLayout and fills it from a Google Mobile
 * Ads NativeAd. Construction inflates the layout, onFinishInflate caches the child views and
 * scales the back button, and setNativeAd copies the ad's text, rating, icon and media into those
 * views. setNativeAd also registers each asset view with the NativeAdView unless the skip mask
 * names it, then hands the ad over once that view has a non-zero size. The static btnSize is
 * shared by every instance and read only during onFinishInflate, so it must be set before a view
 * is created.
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

import java.text.DecimalFormat;
import java.util.List;

public class PopTemplateViewMax extends FrameLayout {

    public static boolean isCanClick=true;
    /**
     * Percentage applied to the back button's layout width and height when the views are cached.
     * 100 keeps the layout's size, and 150 turns a 40px button into 60px.
     */
    public static int btnSize = 100;

    private int templateType;
    private NativeAdView nativeAdView;

    private NativeTemplateStyle styles;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView ratingStar;
    private ImageView ratingImage6;
    private ImageView ratingImage7;
    private TextView ratingText5;
    public ImageView callToActionView;
    public TextView installBtnText;
    private ImageView iconView;
    private ImageView mediaImageView;
    private MediaView mediaView;
    private ConstraintLayout background;
    public Button backBtn;
    public TextView delayText;
    private ImageView adChiceImage;
    /**
     * Last ad passed to setNativeAd, kept so destroyNativeAd can release it; null until the first
     * call.
     */
    private NativeAd nativeAd;

    public PopTemplateViewMax(Context context) {
        super(context);
        initView(context, null);
        // Called here because the framework calls onFinishInflate only for views inflated from
        // XML. The attribute constructors below are the ones XML inflation uses, so they leave
        // this call to the framework.
        onFinishInflate();
    }

    public PopTemplateViewMax(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PopTemplateViewMax(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public PopTemplateViewMax(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaches the layout's views as children of this FrameLayout, so the findViewById calls
        // in onFinishInflate search within it.
        layoutInflater.inflate(R.layout.pop_native_view_max, this);
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nativeAdView = findViewById(R.id.pop_native_view_normal);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary2);
        callToActionView = findViewById(R.id.installbtn);
        installBtnText = findViewById(R.id.btntext);

        iconView = findViewById(R.id.icon);
        NativeAdIconRoundHelper.apply(iconView);
        mediaView = findViewById(R.id.media_view);
        mediaImageView = findViewById(R.id.mediaimageView);

        ratingStar = findViewById(R.id.startNum);
        ratingImage6 = findViewById(R.id.imageView6);
        ratingImage7 = findViewById(R.id.imageView7);
        ratingText5 = findViewById(R.id.textView5);

        backBtn = findViewById(R.id.backbtn2);
        delayText = findViewById(R.id.delayTime2);
        adChiceImage = findViewById(R.id.adchoice);
        // Must come after the lookups because it reads backBtn's layout params.
        SetBackBtnSize();
    }
    /**
     * Multiplies before dividing and truncates, so width 45 at btnSize 150 gives 6750/100 = 67.
     * Each call scales the current size again, so two calls at 150 give 2.25 times the layout
     * size.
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
    private void bindNativeAdAfterLayout(final NativeAd ad, boolean storeOrAdvertiserRegistered,
                                         boolean hasMedia, boolean iconRegistered) {
        // Hands the ad to the NativeAdView, then passes each asset view to the bounds debugger
        // with a label, the flag computed in setNativeAd and the tag "max".
        final Runnable bind = new Runnable() {
            @Override
            public void run() {
                nativeAdView.setNativeAd(ad);
                NativeAdBoundsDebugger.inspect("max",
                        nativeAdView,
                        new NativeAdBoundsDebugger.NamedView("CTA_installbtn", callToActionView, true),
                        new NativeAdBoundsDebugger.NamedView("Headline_primary", primaryView, true),
                        new NativeAdBoundsDebugger.NamedView("Store_secondary", secondaryView, storeOrAdvertiserRegistered),
                        new NativeAdBoundsDebugger.NamedView("MediaView", mediaView, hasMedia),
                        new NativeAdBoundsDebugger.NamedView("MediaImage", mediaImageView, !hasMedia),
                        new NativeAdBoundsDebugger.NamedView("Icon", iconView, iconRegistered),
                        new NativeAdBoundsDebugger.NamedView("CTA_btntext", installBtnText, false),
                        new NativeAdBoundsDebugger.NamedView("StarText", ratingStar, false)
                );
            }
        };

        // Already measured with a non-zero size, for example when a new ad replaces one on a
        // visible view: bind at once and add no listener.
        if (nativeAdView.isLaidOut() && nativeAdView.getWidth() > 0 && nativeAdView.getHeight() > 0) {
            bind.run();
            return;
        }

        // Otherwise wait for layout. Passes that leave the width or height at zero are ignored,
        // and the listener removes itself before binding, so each call binds at most once.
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
     * True only for a non-empty store with a null or empty advertiser. Store "S" with advertiser
     * "" gives true, while any non-empty advertiser gives false.
     */
    public boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }
    public void CallOnClick() {
        Log.i("BSVP NativeCE","CallOnClick");
    }

    /**
     * Fills and registers the asset views, then binds the ad. An asset named in the skip mask is
     * still displayed, but its view is unregistered by passing null. The three flags record what
     * ended up registered and are passed on to the bind step.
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

        Log.i("BSVP NativeCE","store:"+store + " advertiser:" + advertiser
                +" headline:"+ headline + " body:" + body + " cta:" + cta
                + " starRating:" + starRating
                +" images:"+ images.size());
        final java.util.Set<String> skipMask = NativeAssetSkipMask.load();

        // Stays true unless the secondary line ends with neither a store view nor an advertiser
        // view registered.
        boolean storeOrAdvertiserRegistered = true;
        boolean hasMedia = false;
        boolean iconRegistered = false;

        if (!NativeAssetSkipMask.shouldSkip(skipMask, "cta")) nativeAdView.setCallToActionView(callToActionView);
        else { nativeAdView.setCallToActionView(null); Log.i("BSVP NativeCE","SKIP register cta"); }
        if (!NativeAssetSkipMask.shouldSkip(skipMask, "headline")) nativeAdView.setHeadlineView(primaryView);
        else { nativeAdView.setHeadlineView(null); Log.i("BSVP NativeCE","SKIP register headline"); }

        // A rating counts only when it is present and above zero. Null and 0.0 both hide the
        // rating views and, further down, the icon.
        boolean isRating = starRating != null && starRating > 0;

        // The store is shown only when there is no advertiser; otherwise the advertiser takes
        // secondaryView. Registering the advertiser is also gated by the "store" skip key. Both
        // are cleared first, so neither stays registered from an earlier ad.
        nativeAdView.setStoreView(null);
        nativeAdView.setAdvertiserView(null);
        if(adHasOnlyStore(nativeAd)){
            secondaryView.setText(store);
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "store")) nativeAdView.setStoreView(secondaryView);
            else { nativeAdView.setStoreView(null); Log.i("BSVP NativeCE","SKIP register store"); storeOrAdvertiserRegistered = false; }
        }
        else {
            // No store and no advertiser: the line is blanked so text from an earlier ad doesn't
            // remain, and nothing is registered.
            if (TextUtils.isEmpty(advertiser)) {
                secondaryView.setText("");
                storeOrAdvertiserRegistered = false;
            } else {
                secondaryView.setText(advertiser);
                if (!NativeAssetSkipMask.shouldSkip(skipMask, "store")) nativeAdView.setAdvertiserView(secondaryView);
                else { nativeAdView.setAdvertiserView(null); Log.i("BSVP NativeCE","SKIP register store/advertiser"); storeOrAdvertiserRegistered = false; }
            }
        }


        primaryView.setText(headline);
        installBtnText.setText(cta);
        if(isRating) {
            ratingStar.setVisibility(View.VISIBLE);
            ratingImage6.setVisibility(View.VISIBLE);
            ratingImage7.setVisibility(View.VISIBLE);
            ratingText5.setVisibility(GONE);
            // One decimal place, so a rating of 4 shows "4.0" and 4.46 shows "4.5".
            DecimalFormat df = new DecimalFormat("0.0");
            ratingStar.setText(df.format(starRating));
        }
        else{
            ratingStar.setVisibility(GONE);
            ratingImage6.setVisibility(View.GONE);
            ratingImage7.setVisibility(View.GONE);
            ratingText5.setVisibility(GONE);
        }

        // The icon needs a rating as well as an icon, so an ad with an icon but no rating hides
        // the icon and leaves it unregistered.
        if(isRating && icon != null){
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "icon")) { nativeAdView.setIconView(iconView); iconRegistered = true; }
            else { nativeAdView.setIconView(null); Log.i("BSVP NativeCE","SKIP register icon"); iconRegistered = false; }
        }
        else{
            iconView.setVisibility(View.GONE);
            nativeAdView.setIconView(null);
        }



        // Media content takes the MediaView, and the still image is set INVISIBLE, which keeps its
        // space in the layout. Without media content, the first image from getImages fills
        // mediaImageView instead.
        if(mediaContent != null){
                if (!NativeAssetSkipMask.shouldSkip(skipMask, "media")) { nativeAdView.setMediaView(mediaView); hasMedia = true; }
                else { nativeAdView.setMediaView(null); Log.i("BSVP NativeCE","SKIP register media"); hasMedia = false; }
            mediaView.setVisibility(View.VISIBLE);
            mediaImageView.setVisibility(View.INVISIBLE);
            // Set even when the mask skips registering the MediaView, so the media is still shown.
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        else {
            if (!NativeAssetSkipMask.shouldSkip(skipMask, "image")) nativeAdView.setImageView(mediaImageView);
            else { nativeAdView.setImageView(null); Log.i("BSVP NativeCE","SKIP register image"); }
            mediaView.setVisibility(View.INVISIBLE);
            mediaImageView.setVisibility(View.VISIBLE);
            try{
            // Only the first image is used. An empty list leaves mediaImageView's previous
            // drawable in place, and an exception while reading the image is logged instead of
            // thrown.
            if(!images.isEmpty() && images.size() > 0)
            mediaImageView.setImageDrawable(images.get(0).getDrawable());
            }
            catch (Exception e){
                Log.e("BSVP NativeCE Error1",e.getMessage());
            }
        }

        Log.i("BSVP NativeCE","nativeAdView.setNativeAd");
        // Runs last so every asset view is registered and filled before the NativeAdView receives
        // the ad.
        bindNativeAdAfterLayout(nativeAd, storeOrAdvertiserRegistered, hasMedia, iconRegistered);
    }

    /**
     * Does nothing before setNativeAd.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) nativeAd.destroy();
    }
}

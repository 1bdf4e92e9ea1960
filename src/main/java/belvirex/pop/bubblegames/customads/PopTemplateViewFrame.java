/*
 * Inflates a native ad layout into itself, finds its child views once inflation finishes, and
 * fills them from an AdMob NativeAd. setNativeAd copies the headline, CTA label, advertiser or
 * store line, star rating with icon, and either video media or the first image into those views.
 * It registers each shown asset with the NativeAdView and then binds the ad. The view fields are
 * only set in onFinishInflate, so setNativeAd must run after it; the static btnSize percentage is
 * applied to the back button at that same point. destroyNativeAd releases the last bound ad.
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

public class PopTemplateViewFrame extends FrameLayout {

private NativeAd nativeAd;
private NativeTemplateStyle styles;
private NativeAdView nativeAdView;

private TextView primaryView;

private TextView secondaryView;

private ImageView iconView;

private MediaView mediaView;
private ImageView mediaImageView;

private TextView ratingStar;
private ImageView ratingImage6;
private ImageView ratingImage7;
private TextView ratingText5;

/**
 * Image registered as the ad's click target in setNativeAd; the CTA wording goes into
 * installBtnText, which is not registered as an asset.
 */
public ImageView callToActionView;
public TextView installBtnText;

public TextView delayText;

private ImageView adChiceImage;

private int templateType;
private ConstraintLayout background;

public Button backBtn;
    /**
     * Percentage applied to the back button's layout size. It is static, so one value covers every
     * instance, and it is read whenever SetBackBtnSize runs, which onFinishInflate does; 100 keeps
     * the inflated size.
     */
    public static int btnSize = 100;

    public static boolean isCanClick = true;
    // Scales the back button by btnSize percent.
    public  void SetBackBtnSize(){
        ViewGroup.LayoutParams params = backBtn.getLayoutParams();
        // Integer division drops fractions: a 90 px width with btnSize 150 gives 135, and with
        // btnSize 33 gives 29 (2970 / 100).
        int newHeight = params.height*btnSize/100;
        int newWidth = params.width*btnSize/100;

        Log.i("SetBackBtnSize","btnSize::"+btnSize+"|||"+newWidth+"||" + newHeight + "Old::"+params.width+"||"+params.height);

        params.width =  newWidth;
        params.height = newHeight;
        backBtn.setLayoutParams(params);
    }
public PopTemplateViewFrame(Context context) {
        super(context);
        initView(context, null);
        // No inflater calls onFinishInflate for a view built in code, so this constructor calls it
        // itself to find the children and size the back button; the XML constructors rely on the
        // inflater doing so after the tag's children are added.
        onFinishInflate();
    }

    public PopTemplateViewFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PopTemplateViewFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public PopTemplateViewFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attributeSet){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Adds the layout's views as children of this frame; the attribute set is not read.
        inflater.inflate(R.layout.pop_native_view_frame, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lookups run here, once the inflated layout is in place; every view field stays null
        // until this has run.
        nativeAdView = findViewById(R.id.pop_native_view_frame);
        
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary2);
        
        callToActionView = findViewById(R.id.installbtn);
        installBtnText =findViewById(R.id.btntext);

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

           // Must follow the backBtn lookup, since SetBackBtnSize reads that view's layout params.
           SetBackBtnSize();
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

    private void applyStyles() {
        invalidate();
        requestLayout();
    }

    /**
     * Fills and registers the asset views, then binds the ad last so the registered views are in
     * place when it is bound. Views for a missing asset are hidden, and the icon and secondary
     * line are then left unregistered. Requires onFinishInflate to have run.
     */
    public void setNativeAd(NativeAd nativeAd) {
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
        Log.i("BSVP NativeCE","store:"+store+" advertiser:" + advertiser + " headline:" + headline + " body:"+ body + " cta:"+cta + " starRating:" + starRating + " images:"+images.size());
        
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);

        // A null or zero rating counts as no rating. The icon depends on this too, so an ad with
        // an icon but no rating shows no icon.
        boolean hasRating = starRating != null && starRating > 0;
        // Cleared first so an icon registered for an earlier ad does not stay attached when this
        // ad shows none.
        nativeAdView.setIconView(null);

        String adText;
        // Store text is used only when there is no advertiser, and an advertiser wins when
        // present. When both are empty, the line is cleared and not registered as an asset. Both
        // are cleared first, so neither stays registered from an earlier ad.
        nativeAdView.setStoreView(null);
        nativeAdView.setAdvertiserView(null);
        if(adHasOnlyStore(nativeAd)){
            adText = store;
            secondaryView.setText(adText);
            nativeAdView.setStoreView(secondaryView);
        } else if(TextUtils.isEmpty(advertiser)) {
            adText = "";
            secondaryView.setText(adText);
        } else {
            adText = advertiser;
            secondaryView.setText(adText);
            nativeAdView.setAdvertiserView(secondaryView);
        }

        
        primaryView.setText(headline);
        installBtnText.setText(cta);

        if (hasRating) {
            ratingStar.setVisibility(View.VISIBLE);
            ratingImage6.setVisibility(View.VISIBLE);
            ratingImage7.setVisibility(View.VISIBLE);
            ratingText5.setVisibility(View.GONE);

            // Rounds to one decimal using the default locale's symbols, e.g. 4.56 becomes 4.6.
            DecimalFormat df = new DecimalFormat("0.0");
            ratingStar.setText(df.format(starRating));

            if(icon != null){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon.getDrawable());
                nativeAdView.setIconView(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            ratingStar.setVisibility(View.GONE);
            ratingImage6.setVisibility(View.GONE);
            ratingImage7.setVisibility(View.GONE);
            ratingText5.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }

        // Media content takes the MediaView; otherwise the first static image goes into the
        // ImageView. The unused view is made INVISIBLE, not GONE, so it still holds its space and
        // the layout does not shift between the two cases.
        if(mediaContent != null){
            nativeAdView.setMediaView(mediaView);

            mediaView.setVisibility(View.VISIBLE);
            mediaImageView.setVisibility(View.INVISIBLE);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        } else {
            nativeAdView.setImageView(mediaImageView);

            mediaView.setVisibility(View.INVISIBLE);
            mediaImageView.setVisibility(View.VISIBLE);

            try {
                // Only the first image is shown; an exception while reading it is logged and the
                // image view keeps what it had.
                if(!images.isEmpty() && images.size() > 0)
                    mediaImageView.setImageDrawable(images.get(0).getDrawable());
            }
            catch (Exception e){
                Log.e("BSVP NativeCE Error1", e.getMessage());
            }
        }
        Log.i("BSVP NativeCE","nativeAdView.setNativeAd");
        // Binding comes after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);

        // Reports each labelled view to the debugger; the flag is true for the CTA, headline and
        // secondary views and for whichever media view was registered above, and false for the
        // icon and the label text.
        NativeAdBoundsDebugger.inspect(
                "frame",
                nativeAdView,
                new NativeAdBoundsDebugger.NamedView("CTA_installbtn", callToActionView, true),
                new NativeAdBoundsDebugger.NamedView("Headline_primary", primaryView, true),
                new NativeAdBoundsDebugger.NamedView("Store_secondary", secondaryView, true),
                new NativeAdBoundsDebugger.NamedView("MediaView", mediaView, mediaContent != null),
                new NativeAdBoundsDebugger.NamedView("MediaImage", mediaImageView, mediaContent == null),
                new NativeAdBoundsDebugger.NamedView("Icon", iconView, false),
                new NativeAdBoundsDebugger.NamedView("CTA_btntext", installBtnText, false));
    }

    /**
     * True only when the store is non-empty and the advertiser is null or empty; a store with a
     * blank advertiser gives true, and both set gives false.
     */
    public boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }


    /**
     * Does nothing before setNativeAd.
     */
    public void destroyNativeAd() {
        // Destroys only the ad from the latest setNativeAd call.
        if (nativeAd != null) nativeAd.destroy();
    }
/**
 * Only writes a log entry; no click is passed to the ad.
 */
public void CallOnClick(){
    Log.i("BSVP NativeCE","CallOnClick");
            }

    /**
     * Null until onFinishInflate has run.
     */
    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}

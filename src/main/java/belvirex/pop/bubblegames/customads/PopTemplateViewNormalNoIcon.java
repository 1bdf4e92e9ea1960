/*
 * Shows one Google native ad in a FrameLayout, with a headline, a clickable call-to-action image
 * with its own text label, and either a MediaView or an ImageView for the ad's media.
 * onFinishInflate finds the children of the inflated layout by id and then resizes the back button
 * by the static btnSize percent that all instances share. setNativeAd, which needs those lookups
 * done, registers the asset views with the NativeAdView, fills their text, picks the media view,
 * binds the ad and hands the views to NativeAdBoundsDebugger. destroyNativeAd releases the ad that
 * setNativeAd kept.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class PopTemplateViewNormalNoIcon extends FrameLayout {
    /**
     * This is the percent that SetBackBtnSize applies to the back button's width and height. It is
     * shared by every instance and read when a view is inflated, so a change affects only views
     * inflated afterwards or a later SetBackBtnSize call.
     */
    public static int btnSize = 100;
    public static boolean isCanClick = true;
    private int templateType;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;

    public ImageView callToActionView;
    private TextView primaryView;
    private MediaView mediaView;
    private ImageView mediaImageView;
    public TextView delayText;
    public TextView installBtnText;
    public Button backBtn;
    private ImageView adChiceImage;

    /**
     * onFinishInflate never runs for views built in code, so it is called here after inflation.
     */
    public PopTemplateViewNormalNoIcon(Context context) {
        super(context);
        initView(context, null);
        onFinishInflate();
    }

    /**
     * When the view is inflated from XML, the inflater calls onFinishInflate after this
     * constructor, and that call finds the children and resizes the back button.
     */
    public PopTemplateViewNormalNoIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public PopTemplateViewNormalNoIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public PopTemplateViewNormalNoIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void applyStyles() {
        invalidate();
        requestLayout();
    }

    public void CallOnClick(){
        Log.i("BSVP NativeCE 111 PopTemplateViewNormalNoIcon", "CallOnClick");
    }

    // Scales the back button by btnSize percent
    public void SetBackBtnSize()
    {
        // This works on the button's current layout params, so each further call scales the size
        // that is already scaled: 100 px at 80 becomes 80, then 64.
        ViewGroup.LayoutParams backBtnLayout =  backBtn.getLayoutParams();
        // Multiplying before dividing keeps integer precision: 150 px at btnSize 80 gives
        // 150*80/100 = 120, while 80/100 first would give 0. Negative size constants are scaled
        // too, so WRAP_CONTENT (-2) at 80 becomes -160/100 = -1, which is MATCH_PARENT.
        int height = backBtnLayout.height * btnSize/100;
        int width = backBtnLayout.width * btnSize/100;

        Log.i("SetBackBtnSize", "btnSize::" + btnSize+ "|||" + width + "||"+ height + "Old::" + backBtnLayout.width + "||"+ backBtnLayout.height );
        backBtnLayout.width = width;
        backBtnLayout.height = height;
        backBtn.setLayoutParams(backBtnLayout);
    }

    public void destroyNativeAd() {
         if (nativeAd != null) nativeAd.destroy();
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public void  initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.pop_native_view_max_no_icon,
                this);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.pop_native_view_max_no_icon);
        callToActionView = findViewById(R.id.installbtn);
        mediaView = findViewById(R.id.media_view);
        mediaImageView = findViewById(R.id.mediaimageView);
        primaryView = findViewById(R.id.primary);
        backBtn = findViewById(R.id.backbtn2);
        delayText = findViewById(R.id.delayTime2);


        installBtnText = findViewById(R.id.btntext);

        adChiceImage = findViewById(R.id.adschoice);


        // Runs once per inflation, after backBtn has been found, and needs the layout to give that
        // button layout params.
        SetBackBtnSize();


    }

    /**
     * Needs onFinishInflate to have run, since the looked-up views are used without null checks;
     * the ad is kept so destroyNativeAd can release it later.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        String primary = nativeAd.getHeadline();

        List<NativeAd.Image> images = nativeAd.getImages();
        MediaContent mediaContent = nativeAd.getMediaContent();

        String ctaCallToAction = nativeAd.getCallToAction();

        Log.i("BSVP NativeCE 111 PopTemplateViewNormalNoIcon", "");
        // Asset views are registered before the final setNativeAd call, so the binding sees them.
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        // The call-to-action text goes into the separate label, while the clickable view
        // registered above is the image view.
        installBtnText.setText(ctaCallToAction);
        primaryView.setText(primary);


        if (mediaContent != null) {
            // show media content
            mediaView.setVisibility(VISIBLE);
            mediaImageView.setVisibility(INVISIBLE);
            nativeAdView.setMediaView(this.mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        } else {
            // INVISIBLE rather than GONE hides the unused media view but keeps its space.
            mediaView.setVisibility(INVISIBLE);
            mediaImageView.setVisibility(VISIBLE);
            nativeAdView.setImageView(mediaImageView);
            try {
                // With an empty list the image view stays blank; a null list throws here and is
                // caught below, so the ad is still bound.
                if (!images.isEmpty() && images.size() > 0) {
                    mediaImageView.setImageDrawable(images.get(0).getDrawable());
                }
            }
            catch (Exception e){
                Log.e("BSVP NativeCE Error1", e.getMessage());
            }
        }
        Log.i("BSVP NativeCE 111 PopTemplateViewNormalNoIcon", "nativeAdView.setNativeAd");
        nativeAdView.setNativeAd(nativeAd);

        // Each registered view is passed under a label with a flag that is true for the
        // call-to-action and headline, and for the media pair true only for the view this branch
        // made visible.
        NativeAdBoundsDebugger.inspect("max_no_icon",
                nativeAdView,
                new NativeAdBoundsDebugger.NamedView("CTA", callToActionView, true),
                new NativeAdBoundsDebugger.NamedView("Headline_primary", primaryView, true),
                new NativeAdBoundsDebugger.NamedView("MediaView", mediaView, mediaContent != null),
                new NativeAdBoundsDebugger.NamedView("MediaImage", mediaImageView, mediaContent == null)
        );
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

}

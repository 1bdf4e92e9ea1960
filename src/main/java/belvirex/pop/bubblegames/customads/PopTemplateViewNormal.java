/*
 * Shows one Google native ad in a FrameLayout whose children come from an inflated layout. The
 * constructors add the layout, onFinishInflate finds the NativeAdView, both media views, the back
 * button, the delay text and the ad-choices image by id, and setNativeAd then fills them. The ad's
 * media goes to the MediaView, or to a plain ImageView holding its first image when the ad has no
 * media content. The ad is bound to the NativeAdView last, and destroyNativeAd releases the ad
 * that setNativeAd kept.
 */
package belvirex.pop.bubblegames.customads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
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

public class PopTemplateViewNormal extends FrameLayout {
    private int templateType;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private MediaView mediaView;
    private ImageView mediaImageView;
    public TextView delayText;
    public Button backBtn;

    private ImageView adChiceImage;


    /**
     * The inflater calls onFinishInflate only for views built from XML, so a view built in code
     * inflates its layout and looks up its children here.
     */
    public PopTemplateViewNormal(Context context) {
        super(context);
        initView(context, null);
        onFinishInflate();
    }

    /**
     * When the view is inflated from XML, the inflater calls onFinishInflate after this
     * constructor, and that call finds the children added by initView.
     */
    public PopTemplateViewNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public PopTemplateViewNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public PopTemplateViewNormal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Only asks for a redraw and a new layout pass; no child view is changed here.
     */
    private void applyStyles() {
        invalidate();
        requestLayout();
    }

    public void CallOnClick(){
        Log.i("BSVP NativeCE 111", "CallOnClick");
    }

    /**
     * Does nothing before setNativeAd.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) nativeAd.destroy();
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public void  initView(Context context, AttributeSet attributeSet) {
        // Attaches the layout's views as children of this FrameLayout, so onFinishInflate can find
        // them by id.
        LayoutInflater.from(context).inflate(R.layout.pop_native_view_normal,
                this);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.pop_native_view_normal);

        mediaView = findViewById(R.id.media_view);
        mediaImageView = findViewById(R.id.mediaimageView);
        backBtn = findViewById(R.id.backbtn2);
        delayText = findViewById(R.id.delayTime2);


        adChiceImage = findViewById(R.id.adchoice);
    }

    /**
     * Needs onFinishInflate to have run, since the looked-up views are used without null checks;
     * the ad is kept so destroyNativeAd can release it later.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        List<NativeAd.Image> images = nativeAd.getImages();
        MediaContent mediaContent = nativeAd.getMediaContent();
        Log.i("BSVP NativeCE 111", "");

        if (mediaContent != null) {
            // show media content
            mediaView.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE hides the image view but keeps its space in the layout.
            mediaImageView.setVisibility(INVISIBLE);
            nativeAdView.setMediaView(this.mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        } else {
            // show image
            mediaView.setVisibility(INVISIBLE);
            mediaImageView.setVisibility(VISIBLE);
            nativeAdView.setImageView(mediaImageView);
            try{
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


        Log.i("BSVP NativeCE 111", "nativeAdView.setNativeAd");
        // Comes after the media or image view is registered, so the ad is bound with that asset
        // view in place.
        nativeAdView.setNativeAd(nativeAd);

    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

}

/*
 * Abstract set of lifecycle callbacks for an ad hosted in a WebView, each given the ad's JSON.
 * Load and show failures carry an AdError, while load, display, reward and impression carry
 * AdInfo. The view-based events pass the WebView and a View, and some callbacks also pass an
 * untyped proxy object.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The ad lifecycle callbacks of an ad shown in a WebView.
 */
public abstract class WebViewAdHook {
    public abstract void onLoadFailed(JSONObject json, WebView webView, AdError error, Object proxy);

    public abstract void onLoaded(JSONObject json, WebView webView, AdInfo info, Object proxy);

    public abstract void onShown(JSONObject json, WebView webView, View view);

    public abstract void onDisplayed(JSONObject json, View view, AdInfo info, Object proxy);

    public abstract void onClicked(JSONObject json, WebView webView, View view);

    public abstract void onClosed(JSONObject json, WebView webView, View view);

    public abstract void onRewarded(JSONObject json, WebView webView, AdInfo info, View view);

    public abstract void onOpened(JSONObject json, WebView webView, View view);

    public abstract void onShowFailed(JSONObject json, WebView webView, AdError error, View view);

    public abstract void onImpression(JSONObject json, WebView webView, AdInfo info, View view);

    public abstract void onDismissed(JSONObject json, WebView webView, View view);
}

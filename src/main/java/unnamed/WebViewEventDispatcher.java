/*
 * Receives WebView ad lifecycle callbacks and forwards each one to the bridge's static
 * dispatchEvent as an event name plus an argument list. Every callback funnels into dispatch,
 * which derives the name from the string the callback supplies. It packs the JSON payload, the
 * WebView, an optional details object and a view, in that fixed order, and passes the enabled flag
 * chosen at construction. Callbacks with no error or info object pass null in the details slot, so
 * the list always has four items.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class WebViewEventDispatcher extends WebViewAdHook {

    public final HookBridge bridge;
    public final boolean enabled;

    public WebViewEventDispatcher(HookBridge bridge, boolean enabled) {
        this.bridge = bridge;
        this.enabled = enabled;
    }

    @Override
    public final void onLoadFailed(JSONObject json, WebView webView, AdError error, Object proxy) {
        // The proxy is cast to View, so a proxy of any other type fails here with
        // ClassCastException before anything is dispatched.
        View view = (View) proxy;
        dispatch(StringFog.decrypt("", ""), json, webView, error, view);
    }

    @Override
    public final void onLoaded(JSONObject json, WebView webView, AdInfo info, Object proxy) {
        View view = (View) proxy;
        dispatch(StringFog.decrypt("", ""), json, webView, info, view);
    }

    @Override
    public final void onShown(JSONObject json, WebView webView, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, null, view);
    }

    @Override
    public final void onDisplayed(JSONObject json, View view, AdInfo info, Object proxy) {
        // Here the roles differ: the view parameter must be a WebView and the proxy a View.
        WebView webView = (WebView) view;
        View target = (View) proxy;
        dispatch(StringFog.decrypt("", ""), json, webView, info, target);
    }

    @Override
    public final void onClicked(JSONObject json, WebView webView, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, null, view);
    }

    @Override
    public final void onClosed(JSONObject json, WebView webView, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, null, view);
    }

    @Override
    public final void onRewarded(JSONObject json, WebView webView, AdInfo info, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, info, view);
    }

    @Override
    public final void onOpened(JSONObject json, WebView webView, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, null, view);
    }

    @Override
    public final void onShowFailed(JSONObject json, WebView webView, AdError error, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, error, view);
    }

    @Override
    public final void onImpression(JSONObject json, WebView webView, AdInfo info, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, info, view);
    }

    @Override
    public final void onDismissed(JSONObject json, WebView webView, View view) {
        dispatch(StringFog.decrypt("", ""), json, webView, null, view);
    }

    // Forwards the event name and its arguments to the bridge.
    public final void dispatch(String event, JSONObject json, WebView webView, Object details, View view) {
        String name = StringTools.replaceIn("", "", event);
        // Arrays.asList gives a fixed-size list backed by these four references, and null entries
        // are kept.
        List arguments = Arrays.asList(json, webView, details, view);
        HookBridge.dispatchEvent(this.bridge, name, this.enabled, false, arguments);
    }
}

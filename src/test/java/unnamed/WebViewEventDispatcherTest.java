/*
 * Checks that WebViewEventDispatcher forwards each ad lifecycle callback to a HookBridge as a
 * four-element argument list, and that a dispatcher built with false forwards nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewEventDispatcherTest {

    @Test
    public void eachLifecycleCallbackHandsItsArgumentsToTheBridge() {
        Context context = RuntimeEnvironment.getApplication();
        HookBridge bridge = new HookBridge();
        List<List> received = new ArrayList<>();
        // The handler ignores the event name and keeps each argument list, so the assertion checks
        // only order and contents.
        bridge.handlers.add((name, arguments) -> received.add(arguments));
        JSONObject json = new JSONObject();
        WebView webView = new WebView(context);
        View view = new View(context);
        AdError error = new AdError();
        AdInfo info = new AdInfo();

        // Eleven callbacks go through the enabled dispatcher; the click sent to the one built with
        // false adds nothing, so eleven lists are expected.
        WebViewEventDispatcher dispatcher = new WebViewEventDispatcher(bridge, true);
        dispatcher.onLoadFailed(json, webView, error, view);
        dispatcher.onLoaded(json, webView, info, view);
        dispatcher.onShown(json, webView, view);
        dispatcher.onDisplayed(json, webView, info, view);
        dispatcher.onClicked(json, webView, view);
        dispatcher.onClosed(json, webView, view);
        dispatcher.onRewarded(json, webView, info, view);
        dispatcher.onOpened(json, webView, view);
        dispatcher.onShowFailed(json, webView, error, view);
        dispatcher.onImpression(json, webView, info, view);
        dispatcher.onDismissed(json, webView, view);
        new WebViewEventDispatcher(bridge, false).onClicked(json, webView, view);

        List<Object> withError = Arrays.asList(json, webView, error, view);
        List<Object> withInfo = Arrays.asList(json, webView, info, view);
        // Callbacks without an error or info object still pass four arguments, with null in the
        // third slot.
        List<Object> plain = Arrays.asList(json, webView, null, view);
        assertEquals(Arrays.asList(withError, withInfo, plain, withInfo, plain, plain, withInfo, plain, withError,
                withInfo, plain), received);
    }
}

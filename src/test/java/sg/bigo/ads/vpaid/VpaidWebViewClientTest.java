/*
 * Tests VpaidWebViewClient's request interception and the VPAID wrapper script it serves.
 * shouldInterceptRequest answers by the URL's last path segment, whatever the host or query. It
 * serves the iframe page as HTML, the wrapper as JavaScript, and the creative file given to the
 * constructor as JavaScript. It returns null for other names or when that file is missing.
 * runWrapper takes the wrapper text from the client, evaluates it in Rhino between the PAGE setup
 * and a test script, and returns the script's last value as a string.
 */
package sg.bigo.ads.vpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpaidWebViewClientTest {
    // A page for the wrapper: records each native call (a window.location change) and gives a
    // creative that passes the interface check and keeps the wrapper's event handlers.
    private static final String PAGE = "var calls = [];\n"
            + "var window = {};\n"
            + "Object.defineProperty(window, 'location', {set: function(url) { calls.push(url); }});\n"
            + "var console = {log: function() {}};\n"
            + "var handlers = {};\n"
            + "function noop() {}\n"
            + "var creative = {handshakeVersion: noop, initAd: noop, startAd: noop, stopAd: noop, resizeAd: noop,\n"
            + "    pauseAd: noop, expandAd: noop, collapseAd: noop, unsubscribe: noop,\n"
            + "    subscribe: function(fn, name, wrapper) { handlers[name] = function() { fn.apply(wrapper, arguments); }; }};\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(WebResourceResponse response) throws IOException {
        // Reads the whole body as UTF-8; a null response would throw here, so the helper is used
        // only where interception is expected.
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void servesTheVpaidFilesByTheirLastPathSegment() throws Exception {
        File creative = folder.newFile("creative.js");
        Files.writeString(creative.toPath(), "var ad = 1;");
        VpaidWebViewClient client = new VpaidWebViewClient(creative.getPath()) {};

        WebResourceResponse page = client.shouldInterceptRequest(null, "https://cdn.example.com/ad/VPAID_IFRAME.html");
        assertEquals("text/html", page.getMimeType());
        String html = read(page);
        // The page loads the creative as vpaid_creative.js, the same last segment the client
        // serves the creative file for, and gives the ad a 'slot' div.
        assertTrue(html.contains("<script src=\"vpaid_creative.js\"") && html.contains("<div id=\"slot\""));

        // The query string does not stop the match on vpaid.js, and plain http is served just as
        // https is.
        WebResourceResponse wrapper = client.shouldInterceptRequest(null, "http://cdn.example.com/vpaid.js?v=1");
        assertEquals("text/javascript", wrapper.getMimeType());
        assertTrue(read(wrapper).contains("var VPAIDWrapper = function("));

        // Host and directories differ from the other requests, yet the file's contents come back
        // unchanged.
        WebResourceResponse creativeScript = client.shouldInterceptRequest(null, "https://other.example.com/x/vpaid_creative.js");
        assertEquals("text/javascript", creativeScript.getMimeType());
        assertEquals("var ad = 1;", read(creativeScript));
    }

    @Test
    public void leavesOtherRequestsAndAMissingCreativeToTheWebView() {
        VpaidWebViewClient client = new VpaidWebViewClient(new File(folder.getRoot(), "missing.js").getPath()) {};
        // The creative name matches but its file is absent, so the request is left to the WebView.
        assertNull(client.shouldInterceptRequest(null, "https://cdn.example.com/vpaid_creative.js"));
        assertNull(client.shouldInterceptRequest(null, "https://cdn.example.com/other.js"));
        // A file URL that ends in vpaid.js is not intercepted, so the last path segment alone does
        // not decide a match.
        assertNull(client.shouldInterceptRequest(null, "file:///android_asset/vpaid.js"));
    }

    private static String runWrapper(String script) throws IOException {
        // The creative path is empty because only the wrapper text is needed here.
        String wrapper = read(new VpaidWebViewClient("") {}.shouldInterceptRequest(null, "https://cdn.example.com/vpaid.js"));
        Context cx = Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            // Page setup, wrapper and test script run as one source, so they share a scope; the
            // value of the last expression statement, the calls.join result, becomes the returned
            // string.
            return Context.toString(cx.evaluateString(scope, PAGE + wrapper + "\n" + script, "vpaid.js", 1, null));
        } finally {
            // Context.exit pairs with enter on this thread, and the finally block keeps the two
            // paired when evaluation throws.
            Context.exit();
        }
    }

    @Test
    public void queuedNativeCallsLeaveInTheOrderTheyCame() throws Exception {
        // Three events fire before any nativeCallComplete, and the two completions let the queued
        // calls go out; the expected string lists each event's native call URL in firing order.
        String calls = runWrapper("var w = new VPAIDWrapper(creative, {style: {}}, {}, {});\n"
                + "handlers.AdVideoStart(); handlers.AdVideoFirstQuartile(); handlers.AdVideoMidpoint();\n"
                + "w.nativeCallComplete(); w.nativeCallComplete();\n"
                + "calls.join(' ')");
        assertEquals("vpaid://onAdVideoStart vpaid://onAdVideoFirstQuartile vpaid://onAdVideoMidpoint", calls);
    }

    @Test
    public void aRejectedCreativeReportsEachCommand() throws Exception {
        // An empty object lacks the creative methods, so it fails the interface check; each
        // command is then reported as a VPAIDCreativeError call, with the command name and an
        // encoded message, instead of being run.
        String calls = runWrapper("var w = new VPAIDWrapper({}, {style: {}}, {}, {});\n"
                + "w.startAd(); w.pauseAd(); w.nativeCallComplete();\n"
                + "calls.join(' ')");
        assertEquals("vpaid://VPAIDCreativeError?command=startAd&message=rejecting%20startAd%20because%20vpaid%20is%20not%20ready."
                + " vpaid://VPAIDCreativeError?command=pauseAd&message=rejecting%20pauseAd%20because%20vpaid%20is%20not%20ready.", calls);
    }
}

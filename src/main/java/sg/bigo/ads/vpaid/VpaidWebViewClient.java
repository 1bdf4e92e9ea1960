package sg.bigo.ads.vpaid;

import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;

import sg.bigo.ads.webview.BaseWebViewClient;

/**
 * Serves the VPAID iframe page and wrapper script from memory, and the creative script
 * from the local file at {@link #creativePath}, when the WebView requests them by name.
 */
public abstract class VpaidWebViewClient extends BaseWebViewClient {
    /**
     * Opened anew on each request for vpaid_creative.js, so the file only has to exist when that
     * request arrives; if it is missing, that request falls through with null.
     */
    public final String creativePath;

    /**
     * Stores the path as given; nothing is checked or opened here.
     */
    public VpaidWebViewClient(String creativePath) {
        this.creativePath = creativePath;
    }

    /**
     * Final, so subclasses cannot change which names are served here; every other URL still
     * reaches the base handling through the super call at the end.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only http and https URLs are matched; any other scheme, such as file or data, skips the
        // switch and goes straight to the base client.
        if (URLUtil.isNetworkUrl(url)) {
            // The whole URL is lowercased before parsing, so matching ignores case: a path ending
            // in /ads/VPAID.JS yields the segment vpaid.js and gets the wrapper script. Only the
            // last path segment counts, so the host, earlier directories and any query string play
            // no part.
            Uri parsedUrl = Uri.parse(url.toLowerCase(Locale.US));
            // getLastPathSegment returns null for a URL with no path, such as a bare host;
            // String.valueOf turns that into the text null, which reaches the default branch
            // instead of making the switch throw.
            String fileName = String.valueOf(parsedUrl.getLastPathSegment());
            switch (fileName) {
                case "vpaid_iframe.html": {
                    // The page is a full-viewport body holding the creative script first and then
                    // a slot div of 100vw by 100vh with no margin, padding or border.
                    StringBuilder creativeIframe = new StringBuilder();
                    creativeIframe.append("<!DOCTYPE html>\n");
                    creativeIframe.append("<html lang=\"en\">\n");
                    creativeIframe.append("<head>\n");
                    creativeIframe.append("    <meta charset=\"UTF-8\">\n");
                    creativeIframe.append("    <title></title>\n");
                    creativeIframe.append("</head>\n");
                    creativeIframe.append("<body style=\"width: 100%; height: 100%;\">\n");
                    // The relative src resolves against this page's own URL, so when the page was
                    // served under a network URL the browser requests the sibling
                    // vpaid_creative.js and the third case below answers it.
                    creativeIframe.append("<script src=\"vpaid_creative.js\" type=\"text/javascript\"></script>\n");
                    creativeIframe.append("<div id=\"slot\"\n");
                    creativeIframe.append("     style=\"width: 100vw; height: 100vh; margin: 0px; padding: 0px; border: none;\"></div>\n");
                    creativeIframe.append("</body>\n");
                    creativeIframe.append("</html>");
                    // A fresh in-memory stream is built on every request, so each response carries
                    // its own stream positioned at the start.
                    ByteArrayInputStream input = new ByteArrayInputStream(creativeIframe.toString().getBytes());
                    // Declared as HTML in UTF-8; the page holds only ASCII characters, so the
                    // declared encoding reads the bytes back unchanged.
                    return new WebResourceResponse("text/html", "UTF-8", input);
                }
                case "vpaid.js": {
                    // The bridge script is rebuilt from these string pieces on every request for
                    // vpaid.js; it defines the VPAIDWrapper constructor and then attaches each
                    // method to its prototype.
                    StringBuilder wrapperJs = new StringBuilder();
                    wrapperJs.append("javascript:'use strict';\n");
                    // If the creative fails the interface check, the constructor returns before
                    // this.creative is set but after the native call queue, so
                    // isVPAIDCreativeReady rejects and reports every later command and event.
                    wrapperJs.append("var VPAIDWrapper = function(VPAIDCreative, VPAIDContainer, slot, videoSlot) {\n");
                    wrapperJs.append("    this.nativeCallQueue = [];\n");
                    wrapperJs.append("    this.nativeCallInFlight = false;\n");
                    // checkVPAIDInterface is a function declaration inside this constructor, so it
                    // is hoisted and can be called here above its text.
                    wrapperJs.append("    if (!checkVPAIDInterface(VPAIDCreative)) {\n");
                    wrapperJs.append("        console.log(\"invalid VPAIDCreative: \" + VPAIDCreative);\n");
                    wrapperJs.append("        return\n");
                    wrapperJs.append("    }\n");
                    // Container, slot and videoSlot are stored only for an accepted creative; for
                    // a rejected one they stay undefined along with this.creative.
                    wrapperJs.append("    this.creative = VPAIDCreative;\n");
                    wrapperJs.append("    this.VPAIDContainer = VPAIDContainer;\n");
                    wrapperJs.append("    this.slot = slot;\n");
                    wrapperJs.append("    this.videoSlot = videoSlot;\n");
                    // setCallbacksForCreative lives on the prototype, which is filled in further
                    // down this script, so new VPAIDWrapper works only once the whole script has
                    // run. It must also come after this.creative is set, since it subscribes on
                    // that object.
                    wrapperJs.append("    this.setCallbacksForCreative();\n");
                    wrapperJs.append("\n");
                    // Checks with typeof, so any callable passes, while null, undefined and plain
                    // values fail.
                    wrapperJs.append("    function isFunction(str) {\n");
                    wrapperJs.append("        return typeof str === 'function';\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("\n");
                    // Any one of the three subscription styles is enough here;
                    // setCallbacksForCreative tries subscribe first, then addEventListener, then
                    // on.
                    wrapperJs.append("    function canSubscribeToEvents(adCreative) {\n");
                    wrapperJs.append("        return isFunction(adCreative.subscribe) || isFunction(adCreative.addEventListener) || isFunction(adCreative.on);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("    function canUnsubscribeFromEvents(adCreative) {\n");
                    wrapperJs.append("        return isFunction(adCreative.unsubscribe) || isFunction(adCreative.removeEventListener) || isFunction(adCreative.off);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("    function checkVPAIDInterface(VPAIDCreative) {\n");
                    wrapperJs.append("        //NOTE: skipAd is not part of the method list because it only appears in VPAID 2.0 and we support VPAID 1.0\n");
                    wrapperJs.append("        var VPAIDInterfaceMethods = [\n");
                    // The eight required names; a creative missing any one of them is rejected as
                    // a whole.
                    wrapperJs.append("            'handshakeVersion', 'initAd', 'startAd', 'stopAd', 'resizeAd', 'pauseAd', 'expandAd', 'collapseAd'\n");
                    wrapperJs.append("        ];\n");
                    wrapperJs.append("\n");
                    // The loop stops at the first missing method; the !VPAIDCreative test also
                    // makes a null or undefined creative fail on the first pass instead of
                    // throwing on property access.
                    wrapperJs.append("        for (var i = 0, len = VPAIDInterfaceMethods.length; i < len; i++) {\n");
                    wrapperJs.append("            if (!VPAIDCreative || !isFunction(VPAIDCreative[VPAIDInterfaceMethods[i]])) {\n");
                    wrapperJs.append("                return false;\n");
                    wrapperJs.append("            }\n");
                    wrapperJs.append("        }\n");
                    // A creative with all eight methods still fails unless it has a way both to
                    // subscribe and to unsubscribe.
                    wrapperJs.append("        return canSubscribeToEvents(VPAIDCreative) && canUnsubscribeFromEvents(VPAIDCreative);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.nativeCallComplete = function(command) {\n");
                    wrapperJs.append("    if (this.nativeCallQueue.length === 0) {\n");
                    wrapperJs.append("        this.nativeCallInFlight = false;\n");
                    wrapperJs.append("        return;\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("\n");
                    // The flag stays true while the queued call goes out, so that call needs its
                    // own completion too. Example: with A in flight and B and C queued, the first
                    // completion sends B, the second sends C, and the third finds the queue empty
                    // and clears the flag.
                    wrapperJs.append("    var nextCall = this.nativeCallQueue.shift();\n");
                    wrapperJs.append("    window.location = nextCall;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.isVPAIDCreativeReady = function(args) {\n");
                    wrapperJs.append("    if (this.creative) {\n");
                    wrapperJs.append("        return true;\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("    if (args) {\n");
                    // shift removes the command from the caller's array, so that array is one
                    // element shorter afterwards.
                    wrapperJs.append("        var command = args.shift();\n");
                    wrapperJs.append("        var msg = 'rejecting ' + command + ' because vpaid is not ready.'\n");
                    wrapperJs.append("        console.log(msg);\n");
                    wrapperJs.append("        this.executeNativeCall(['VPAIDCreativeError',\n");
                    wrapperJs.append("            'command', command,\n");
                    wrapperJs.append("            'message', msg]);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("    return false;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.executeNativeCall = function(args) {\n");
                    wrapperJs.append("    var command = args.shift();\n");
                    wrapperJs.append("    var call = 'vpaid://' + command;\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("    var key, value;\n");
                    wrapperJs.append("    var isFirstArgument = true;\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("    for (var i = 0; i < args.length; i += 2) {\n");
                    wrapperJs.append("        key = args[i];\n");
                    wrapperJs.append("        value = args[i + 1];\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("        if (value === null) continue;\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("        if (isFirstArgument) {\n");
                    wrapperJs.append("            call += '?';\n");
                    wrapperJs.append("            isFirstArgument = false;\n");
                    wrapperJs.append("        } else {\n");
                    wrapperJs.append("            call += '&';\n");
                    wrapperJs.append("        }\n");
                    wrapperJs.append("\n");
                    wrapperJs.append("        call += encodeURIComponent(key) + '=' + encodeURIComponent(value);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("\n");
                    // At most one navigation is outstanding: while one is in flight the URL joins
                    // the queue in order; otherwise it is issued at once by assigning
                    // window.location.
                    wrapperJs.append("    if (this.nativeCallInFlight) {\n");
                    wrapperJs.append("        this.nativeCallQueue.push(call);\n");
                    wrapperJs.append("    } else {\n");
                    wrapperJs.append("        this.nativeCallInFlight = true;\n");
                    wrapperJs.append("        window.location = call;\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // Every creative event handler below goes through here, so events are
                    // forwarded only while a creative is set; otherwise the event name is reported
                    // as the command of a VPAIDCreativeError.
                    wrapperJs.append("VPAIDWrapper.prototype.callbackVPAIDEvent = function(args) {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(args)) {\n");
                    wrapperJs.append("        this.executeNativeCall(args);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // Width and height go into the container's inline style exactly as received,
                    // with nothing added or converted.
                    wrapperJs.append("VPAIDWrapper.prototype.updateVPIADContainer = function(width, height) {\n");
                    wrapperJs.append("    this.VPAIDContainer.style.width = width;\n");
                    wrapperJs.append("    this.VPAIDContainer.style.height = height;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.setCallbacksForCreative = function() {\n");
                    // Maps each creative event name to its prototype handler; the handlers are
                    // read through this, so they resolve from the prototype when the subscriptions
                    // are made.
                    wrapperJs.append("    var callbacks = {\n");
                    wrapperJs.append("        AdStarted: this.onStartAd,\n");
                    wrapperJs.append("        AdStopped: this.onStopAd,\n");
                    wrapperJs.append("        AdSkipped: this.onSkipAd,\n");
                    wrapperJs.append("        AdLoaded: this.onAdLoaded,\n");
                    wrapperJs.append("        AdLinearChange: this.onAdLinearChange,\n");
                    wrapperJs.append("        AdSizeChange: this.onAdSizeChange,\n");
                    wrapperJs.append("        AdExpandedChange: this.onAdExpandedChange,\n");
                    wrapperJs.append("        AdSkippableStateChange: this.onAdSkippableStateChange,\n");
                    wrapperJs.append("        AdDurationChange: this.onAdDurationChange,\n");
                    wrapperJs.append("        AdRemainingTimeChange: this.onAdRemainingTimeChange,\n");
                    wrapperJs.append("        AdVolumeChange: this.onAdVolumeChange,\n");
                    wrapperJs.append("        AdImpression: this.onAdImpression,\n");
                    wrapperJs.append("        AdClickThru: this.onAdClickThru,\n");
                    wrapperJs.append("        AdInteraction: this.onAdInteraction,\n");
                    wrapperJs.append("        AdVideoStart: this.onAdVideoStart,\n");
                    wrapperJs.append("        AdVideoFirstQuartile: this.onAdVideoFirstQuartile,\n");
                    wrapperJs.append("        AdVideoMidpoint: this.onAdVideoMidpoint,\n");
                    wrapperJs.append("        AdVideoThirdQuartile: this.onAdVideoThirdQuartile,\n");
                    wrapperJs.append("        AdVideoComplete: this.onAdVideoComplete,\n");
                    wrapperJs.append("        AdUserAcceptInvitation: this.onAdUserAcceptInvitation,\n");
                    wrapperJs.append("        AdUserMinimize: this.onAdUserMinimize,\n");
                    wrapperJs.append("        AdUserClose: this.onAdUserClose,\n");
                    wrapperJs.append("        AdPaused: this.onAdPaused,\n");
                    wrapperJs.append("        AdPlaying: this.onAdPlaying,\n");
                    wrapperJs.append("        AdError: this.onAdError,\n");
                    wrapperJs.append("        AdLog: this.onAdLog\n");
                    wrapperJs.append("    };\n");
                    // One subscription is made per event name in the table above, through subscribe
                    // or else the addEventListener or on that passed the interface check.
                    wrapperJs.append("    for (var eventName in callbacks) {\n");
                    // subscribe receives the unbound handler and the wrapper as a third argument,
                    // for the creative to use as the handler's this, while the other two styles
                    // get a handler bound with bind. The handler needs the wrapper as this to
                    // reach this.creative and callbackVPAIDEvent.
                    wrapperJs.append("        if (typeof this.creative.subscribe === 'function') this.creative.subscribe(callbacks[eventName], eventName, this);\n");
                    wrapperJs.append("        else (this.creative.addEventListener || this.creative.on).call(this.creative, eventName, callbacks[eventName].bind(this));\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // The methods from here to setAdVolume are the calls the player makes on the
                    // wrapper in place of the creative.
                    wrapperJs.append("/////////////////////////// receive events //////////////////////////////\n");
                    wrapperJs.append("// Pass through for initAd - when the video player wants to call the ad\n");
                    // Resizes the container first, sets videoSlotCanAutoPlay on the video slot,
                    // then hands the creative an environment object holding the slot and video
                    // slot. A rejected creative instead reports initAd as the failed command, and
                    // nothing else happens.
                    wrapperJs.append("VPAIDWrapper.prototype.initAd = function(width, height, viewMode, desiredBitrate, creativeData) {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['initAd'])) {\n");
                    wrapperJs.append("        this.updateVPIADContainer(width, height);\n");
                    wrapperJs.append("        this.videoSlot.videoSlotCanAutoPlay = true;\n");
                    wrapperJs.append("        this.creative.initAd(width, height, viewMode, desiredBitrate, creativeData, {\n");
                    wrapperJs.append("            slot:this.slot,\n");
                    wrapperJs.append("            videoSlot:this.videoSlot\n");
                    wrapperJs.append("        });\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // Returns the creative's own version string, or an empty string after
                    // reporting the rejection when no creative is set.
                    wrapperJs.append("VPAIDWrapper.prototype.handshakeVersion = function (version) {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['handshakeVersion'])) {\n");
                    wrapperJs.append("        return this.creative.handshakeVersion(version)\n");
                    wrapperJs.append("    } else {\n");
                    wrapperJs.append("        return \"\";\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // As in initAd, the container is resized before the creative is told, so the
                    // creative sees the new container size when it handles the call.
                    wrapperJs.append("VPAIDWrapper.prototype.resizeAd = function(width, height, viewMode) {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['resizeAd'])) {\n");
                    wrapperJs.append("        this.updateVPIADContainer(width, height);\n");
                    wrapperJs.append("        this.creative.resizeAd(width, height, viewMode);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // This and the command methods below share one shape: check readiness under
                    // the method's own name, then pass the call straight to the creative.
                    wrapperJs.append("VPAIDWrapper.prototype.startAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['startAd'])) {\n");
                    wrapperJs.append("        this.creative.startAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.pauseAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['pauseAd'])) {\n");
                    wrapperJs.append("        this.creative.pauseAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.resumeAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['resumeAd'])) {\n");
                    wrapperJs.append("        this.creative.resumeAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.stopAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['stopAd'])) {\n");
                    wrapperJs.append("        this.creative.stopAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.expandAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['expandAd'])) {\n");
                    wrapperJs.append("        this.creative.expandAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.collapseAd = function() {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['collapseAd'])) {\n");
                    wrapperJs.append("        this.creative.collapseAd();\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    // The volume is passed through unchanged; the video slot itself is updated
                    // only when the creative raises AdVolumeChange and onAdVolumeChange runs.
                    wrapperJs.append("VPAIDWrapper.prototype.setAdVolume = function(val) {\n");
                    wrapperJs.append("    if (this.isVPAIDCreativeReady(['setAdVolume'])) {\n");
                    wrapperJs.append("        this.creative.setAdVolume(val);\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("/////////////////////////// callbck events //////////////////////////////\n");
                    wrapperJs.append("VPAIDWrapper.prototype.onAdError = function(message) {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdError',\n");
                    wrapperJs.append("        'message', message\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdLog = function(message) {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdLog',\n");
                    wrapperJs.append("        'message', message\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    // Width and height are read back from the creative when the handler runs
                    // rather than taken from the event. These reads come before the readiness
                    // check in callbackVPAIDEvent and rely on subscriptions existing only for a
                    // set creative.
                    wrapperJs.append("VPAIDWrapper.prototype.onAdSizeChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdSizeChange',\n");
                    wrapperJs.append("        'w', this.creative.getAdWidth(),\n");
                    wrapperJs.append("        'h', this.creative.getAdHeight()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdImpression = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdImpression']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdVideoStart = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVideoStart']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdVideoFirstQuartile = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVideoFirstQuartile']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdVideoMidpoint = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVideoMidpoint']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdVideoThirdQuartile = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVideoThirdQuartile']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdVideoComplete = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVideoComplete']);\n");
                    wrapperJs.append("};\n\n");

                    // The skippable state is queried when the event fires, like the other change
                    // handlers that read from the creative.
                    wrapperJs.append("VPAIDWrapper.prototype.onAdSkippableStateChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdSkippableStateChange',\n");
                    wrapperJs.append("        'state', this.creative.getAdSkippableState()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdLoaded = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdLoaded']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdPlaying = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdPlaying']);\n");
                    wrapperJs.append("};\n\n");

                    // AdStarted reaches the host as onStartAd, and AdStopped and AdSkipped below
                    // as onStopAd and onSkipAd, so these host command names differ from the
                    // creative event names.
                    wrapperJs.append("VPAIDWrapper.prototype.onStartAd = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onStartAd']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onStopAd = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onStopAd']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onSkipAd = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onSkipAd']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdPaused = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdPaused']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdDurationChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdDurationChange',\n");
                    wrapperJs.append("        'duration', this.creative.getAdDuration()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdRemainingTimeChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdRemainingTimeChange',\n");
                    wrapperJs.append("        'remaining', this.creative.getAdRemainingTime()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("}\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdUserAcceptInvitation = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdUserAcceptInvitation']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdUserMinimize = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdUserMinimize']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdUserClose = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdUserClose']);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdExpandedChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdExpandedChange',\n");
                    wrapperJs.append("        'expanded', this.creative.getAdExpanded()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdClickThru = function(url, id, playerHandles) {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdClickThru',\n");
                    wrapperJs.append("        'url', url,\n");
                    wrapperJs.append("        'id', id,\n");
                    wrapperJs.append("        'playerHandles', playerHandles\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdInteraction = function(id) {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdInteraction',\n");
                    wrapperJs.append("        'id', id\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.onAdLinearChange = function() {\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdLinearChange',\n");
                    wrapperJs.append("        'adLinear', this.creative.getAdLinear()\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    // Mirrors the creative's volume onto the video slot before telling the host.
                    // Zero or below mutes the slot and sets its volume to 0; anything higher
                    // unmutes it and copies the value, so 0.5 gives muted false and volume 0.5.
                    wrapperJs.append("VPAIDWrapper.prototype.onAdVolumeChange = function() {\n");
                    wrapperJs.append("    var volume = this.creative.getAdVolume();\n");
                    wrapperJs.append("    if (volume <= 0) {\n");
                    wrapperJs.append("        console.log(\"muted\");\n");
                    wrapperJs.append("        this.videoSlot.muted = true;\n");
                    wrapperJs.append("        this.videoSlot.volume = 0;\n");
                    wrapperJs.append("    } else {\n");
                    wrapperJs.append("        console.log(\"unmuted\");\n");
                    wrapperJs.append("        this.videoSlot.muted = false;\n");
                    wrapperJs.append("        this.videoSlot.volume = volume;\n");
                    wrapperJs.append("    }\n");
                    wrapperJs.append("    this.callbackVPAIDEvent(['onAdVolumeChange',\n");
                    wrapperJs.append("        'volume', volume\n");
                    wrapperJs.append("    ]);\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("/////////////////////////// getter events //////////////////////////////\n");
                    wrapperJs.append("VPAIDWrapper.prototype.getAdVolume = function() {\n");
                    wrapperJs.append("    var volume = this.creative.getAdVolume();\n");
                    wrapperJs.append("    return volume;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdLinear = function() {\n");
                    wrapperJs.append("    var adLinear = this.creative.getAdLinear();\n");
                    wrapperJs.append("    return adLinear;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdExpanded = function() {\n");
                    wrapperJs.append("    var expanded = this.creative.getAdExpanded();\n");
                    wrapperJs.append("    return expanded;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdSkippableState = function() {\n");
                    wrapperJs.append("    var state = this.creative.getAdSkippableState();\n");
                    wrapperJs.append("    return state;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdRemainingTime = function() {\n");
                    wrapperJs.append("    var remaining = this.creative.getAdRemainingTime();\n");
                    wrapperJs.append("    return remaining;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdWidth = function() {\n");
                    wrapperJs.append("    var adWidth = this.creative.getAdWidth();\n");
                    wrapperJs.append("    return adWidth;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdHeight = function() {\n");
                    wrapperJs.append("    var adHeight = this.creative.getAdHeight();\n");
                    wrapperJs.append("    return adHeight;\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdDuration = function() {\n");
                    wrapperJs.append("    var duration = this.creative.getAdDuration();\n");
                    wrapperJs.append("    return duration;\n");
                    wrapperJs.append("};\n\n");

                    // Companions and icons are returned as the creative gives them.
                    wrapperJs.append("VPAIDWrapper.prototype.getAdCompanions = function() {\n");
                    wrapperJs.append("    return this.creative.getAdCompanions();\n");
                    wrapperJs.append("};\n\n");

                    wrapperJs.append("VPAIDWrapper.prototype.getAdIcons = function() {\n");
                    wrapperJs.append("    return this.creative.getAdIcons();\n");
                    wrapperJs.append("};");

                    // As with the page, a new stream is built per request, so each load of
                    // vpaid.js gets the full script from the start.
                    ByteArrayInputStream input = new ByteArrayInputStream(wrapperJs.toString().getBytes());
                    return new WebResourceResponse("text/javascript", "UTF-8", input);
                }
                // The file is opened fresh per request and the open stream goes into the response,
                // so the script is read from disk rather than held in memory.
                case "vpaid_creative.js":
                    try {
                        FileInputStream creativeInput = new FileInputStream(creativePath);
                        return new WebResourceResponse("text/javascript", "UTF-8", creativeInput);
                    } catch (FileNotFoundException e) {
                        // Returning null rather than calling super tells the WebView to load the
                        // resource itself as usual, so with no file at creativePath the request
                        // goes out to its network URL.
                        return null;
                    }
                // Unmatched names leave the switch and reach the base client below.
                default:
                    break;
            }
        }
        // Reached for non-network URLs and for network URLs whose last segment is none of the
        // three names.
        return super.shouldInterceptRequest(view, url);
    }
}

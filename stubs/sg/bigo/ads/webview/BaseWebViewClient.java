// Stand-in for Bigo Ads' base WebView client: a plain WebViewClient, so requests reach the String overload of shouldInterceptRequest.
package sg.bigo.ads.webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}

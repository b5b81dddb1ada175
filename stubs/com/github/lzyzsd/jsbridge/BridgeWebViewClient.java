// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd:jsbridge, not served): takes the
// bridge's yy:// navigations away from the WebView and injects the page-side shim when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    private BridgeWebView bridge(WebView view) {
        return webView != null ? webView : view instanceof BridgeWebView ? (BridgeWebView) view : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BridgeWebView bridge = bridge(view);
        if (url != null && url.startsWith(BridgeWebView.SCHEME) && bridge != null) {
            bridge.receive(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeWebView bridge = bridge(view);
        if (bridge != null) bridge.evaluateJavascript(BridgeWebView.SHIM, null);
    }
}

/*
 * Client for the popup web views made by the chrome client; each link clicked in a popup loads in
 * that same popup.
 */
package com.belvenix.mywidgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewWindowWebViewClient extends WebViewClient {
    final MyWebChromeClient owner;

    NewWindowWebViewClient(MyWebChromeClient mywebchromeclient) {
        owner = mywebchromeclient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webview.loadUrl(url);
        return true;
    }
}

/*
 * Web view client that keeps each link navigation in the same web view, logs HTTP auth challenges
 * before the default handling, and leaves resource loading to the default.
 */
package com.belvenix.mywidgets;

import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient {
    final MyWebView webView;

    MyWebViewClient(MyWebView mywebview) {
        webView = mywebview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Loading the URL here and returning true keeps navigation inside this web view rather
        // than handing it to another app.
        webview.loadUrl(url);
        return true;
    }

    /**
     * Logs the auth request details and leaves the request to the default handling; no
     * credentials are supplied here.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String host, String realm) {
    	Log.i("zhangsan", "useHttpAuthUsernamePassword is" + httpauthhandler.useHttpAuthUsernamePassword());
    	Log.i("zhangsan", "HttpAuth host is" + host);
    	Log.i("zhangsan", "HttpAuth realm is" + realm);
    	super.onReceivedHttpAuthRequest(webview, httpauthhandler, host, realm);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning the superclass result, null by default, lets WebView load each resource
        // itself.
        return super.shouldInterceptRequest(view,url);
    }
}

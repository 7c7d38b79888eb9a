/*
 * Never consumes touch events; returning false leaves all touch handling to the web view itself.
 */
package com.belvenix.mywidgets;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final MyWebView webView;

    WebViewTouchListener(MyWebView myWebView) {
        webView = myWebView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

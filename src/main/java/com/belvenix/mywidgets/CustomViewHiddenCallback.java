/*
 * Implements the custom-view callback; when the custom view is hidden, its only action is an info
 * log line.
 */
package com.belvenix.mywidgets;

import android.util.Log;
import android.webkit.WebChromeClient;

class CustomViewHiddenCallback implements WebChromeClient.CustomViewCallback {
    final MyWebChromeClient owner;

    CustomViewHiddenCallback(MyWebChromeClient myWebChromeClient) {
        owner = myWebChromeClient;
    }

    @Override
    public void onCustomViewHidden() {
        Log.i("zhangsan", "video view hidden");
    }
}

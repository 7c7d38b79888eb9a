/*
 * Chrome client for the app's web view. It swaps full-screen custom views into the place of the
 * layout holding the web view and restores that layout on hide. File-chooser requests go to a
 * system content picker, with the page's callback stored on the web view for the result. Popup
 * windows open as small child web views when a static flag allows it, and JS prompts from URLs the
 * web view accepts go to its own handler. Show and hide of custom views must alternate, since hide
 * puts back only the layout saved by the last show.
 */
package com.belvenix.mywidgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvenix.ningbo.R;

class MyWebChromeClient extends WebChromeClient {
    final MyWebView webView;
    /**
     * Set by onShowCustomView and cleared by onHideCustomView; originalView is the layout that was
     * removed and must be put back.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;
    View originalView;

    MyWebChromeClient(MyWebView mywebview) {
        webView = mywebview;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback) {
        // The context must be an Activity holding R.id.webview. The custom view is appended at the
        // end of that parent, not at the removed layout's old index.
        FrameLayout framelayout = (FrameLayout)((Activity) webView.getContext()).findViewById(R.id.webview);
        ViewGroup viewgroup = (ViewGroup)framelayout.getParent();
        viewgroup.removeView(framelayout);
        viewgroup.addView(view);
        customView = view;
        originalView = framelayout;
        customViewCallback = customviewcallback;
    }

    @Override
    public void onHideCustomView() {
        // The callback is told first and then cleared, so a repeated hide call skips it.
        if(customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // A null customView means nothing is shown, and the swap back is skipped.
        if(customView != null) {
            ViewGroup viewgroup = (ViewGroup)customView.getParent();
            viewgroup.removeView(customView);
            viewgroup.addView(originalView);
            customView = null;
        }
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
    }

    /**
     * Stores the single-Uri callback on the web view so the activity's result for request code 1
     * can deliver the chosen file. The three overloads differ only in the parameters they ignore.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        webView.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        ((Activity)webView.getContext()).startActivityForResult(Intent.createChooser(i, "选择文件"), 1);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        webView.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        ((Activity)webView.getContext()).startActivityForResult(Intent.createChooser(i, "选择文件"), 1);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        webView.uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        ((Activity)webView.getContext()).startActivityForResult(Intent.createChooser(i, "选择文件"), 1);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stores the array callback instead of the single-Uri one; returning true tells WebView
        // the chooser is handled and the callback will be answered later.
        this.webView.filePathCallback = filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        ((Activity)this.webView.getContext()).startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        return true;
    }

    @Override
    public void onShowCustomView(View view, int i, WebChromeClient.CustomViewCallback customviewcallback) {
    	CustomViewHiddenCallback customviewhiddencallback = new CustomViewHiddenCallback(MyWebChromeClient.this);
        super.onShowCustomView(view, i, customviewcallback);
    }

    @Override
    public boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
        Log.i("zhangsan", "onCreateWindow happend!!");
        // True is returned whether or not the flag is set; with it off, no window is attached and
        // the message is not sent.
        if(MyWebView.createWindowEnabled) {
        	WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            WebView newWebView = new NewWindowWebView(this, webView.getContext());
            newWebView.setWebViewClient(new NewWindowWebViewClient(this));
            // The popup is a centred 400x600 child of the main web view. Setting it on the
            // transport and sending the message hands it to WebView to load the new window's
            // content.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 600);
            params.gravity = Gravity.CENTER;
            webView.addView(newWebView, params);
            transport.setWebView(newWebView);
            message.sendToTarget();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jspromptresult) {
        // confirm() is called only when the web view handled the prompt; returning false there
        // lets WebView show its default dialog.
        if(webView.shouldHandlePrompt(url)) {
            boolean handled = webView.handlePrompt(message, defaultValue);
            if(handled)
                jspromptresult.confirm();
            return handled;
        } else
            return super.onJsPrompt(webview, url, message, defaultValue, jspromptresult);
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        Log.i("zhangsan", "webpage title is " + title);
    }
}

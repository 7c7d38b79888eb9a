/*
 * Web client for the hot news load task. It shows a loading dialog when a page starts, dismisses
 * it when a page finishes, and passes mailto, geo and tel links to other apps with a view intent.
 * On a load error it loads an empty URL into the activity's web view and shows a no-network toast.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

class HotNewsWebViewClient extends WebViewClient
{
	/**
	 * Created lazily and never set back to null, so only the first page start creates and shows a
	 * dialog.
	 */
	Dialog loadingDialog = null;
	final HotNewsActivity.HotNewsLoadTask holder;

	HotNewsWebViewClient(HotNewsActivity.HotNewsLoadTask holder)
	{
		super();
		this.holder = holder;
	}

	@Override
	public void onPageStarted(WebView view, String url,	Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);

		if (loadingDialog == null)
		{
			loadingDialog = LoadingDialogs.create(holder.activity);
			loadingDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		// Runs on every finished page, and dismissing a dialog that is already dismissed is
		// harmless.
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		boolean result;

		// mail, map and phone links are handed to other apps
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:"))
		{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try
			{
				holder.activity.startActivity(i);
			}
			catch (ActivityNotFoundException e)
			{
				// no installed app can handle this link
			}
			// Returning true tells the WebView the link was handled, even when no app could take
			// it, so the view never tries to load such a scheme itself.
			result = true;
		}
		else
			result = super.shouldOverrideUrlLoading(view, url);

		return result;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		holder.activity.webView.loadUrl("");
		AppUtils.showToast(holder.activity, R.string.no_network);
	}
}

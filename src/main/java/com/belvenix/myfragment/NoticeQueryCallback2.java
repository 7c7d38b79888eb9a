/*
 * Opens an article after its lookup succeeds, using the id and external URL captured when the
 * query was sent: an empty URL opens the native detail screen, anything else a web view, and both
 * slide in with the same animation. Failure only reaches the base callback.
 */
package com.belvenix.myfragment;

import android.content.Intent;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.WebViewActivity;

class NoticeQueryCallback2 extends AdapterCallBack {
	private final String outUrl;
	private final String articleId;

	NoticeQueryCallback2(final HomePageFragment2 host, String url,
			String articleId) {
		super();
		fragment = host;
		outUrl = url;
		this.articleId = articleId;
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);

		// A null outUrl is not equal to "", so it goes to the web-view branch.
		if ("".equals(outUrl)) {

			Intent intent = new Intent(fragment.hostActivity,
					NewsArticleDetailsActivity.class);
			intent.putExtra("tid", articleId);
			intent.putExtra("isShowTitle", true);
			fragment.startActivity(intent);

		} else {
			Intent intent = new Intent(fragment.hostActivity, WebViewActivity.class);
			intent.putExtra("url", outUrl);
			fragment.startActivity(intent);
		}

		// Runs after startActivity so the slide animation applies to the screen just launched.
		fragment.hostActivity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@Override
	public void onFailure(Object result) {
		super.onFailure(result);
	}

	final HomePageFragment2 fragment;
}

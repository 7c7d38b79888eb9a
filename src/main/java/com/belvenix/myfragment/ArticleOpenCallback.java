/*
 * Handles the reply to an article lookup for HomePageFragment: on success it opens the owner's
 * current banner in the native article screen or in a web view, passing the banner's channel label
 * as title; failure only reaches the base callback.
 */
package com.belvenix.myfragment;

import android.content.Intent;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.WebViewActivity;

class ArticleOpenCallback extends AdapterCallBack {
	private final String articleId;

	ArticleOpenCallback(final HomePageFragment host, String id) {
		super();
		owner = host;
		articleId = id;
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// currentBanner is read when the reply arrives, not when the request was sent; an empty
		// out_url picks the native screen, while a null one goes to the web view because
		// "".equals(null) is false.
		if ("".equals(owner.currentBanner.out_url)) {
			Intent intent = new Intent(owner.hostActivity,
					NewsArticleDetailsActivity.class);
			intent.putExtra("tid", articleId);
			intent.putExtra("title", owner.currentBanner.channel_label);
			intent.putExtra("isShowTitle", true);
			owner.startActivity(intent);
		} else {
			Intent intent = new Intent(owner.hostActivity, WebViewActivity.class);
			intent.putExtra("url", owner.currentBanner.out_url);
			intent.putExtra("title", owner.currentBanner.channel_label);
			owner.startActivity(intent);
		}
	}

	@Override
	public void onFailure(Object result) {
		super.onFailure(result);
	}

	final HomePageFragment owner;
}

/*
 * Opens a screen for the activity that DirectFragment's carousel currently shows, selected by
 * currentIndex. The item's out_url decides which of three screens opens.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.shakeshake.ActivityTipWebView;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.WebViewActivity;

class NewsItemClickListener2 implements View.OnClickListener {
	final DirectFragment fragment;
	NewsItemClickListener2(DirectFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Acts only when currentIndex is a valid index into activities. An empty list fails the
		// index test, so nothing opens.
		if (fragment.activities != null && fragment.activities.size() >= 0
				&& fragment.currentIndex < fragment.activities.size() 
				&& fragment.currentIndex >= 0) {
			String url = fragment.activities.get(fragment.currentIndex).out_url;
			// 若无url，则打开活动页（link_content）
			// 若url为空，则打开文章详情页显示活动详情
			// 若url不为空，则用网页打开
			if (url == null) {
				Intent intent = new Intent(fragment.activity, ActivityTipWebView.class);
				// The whole activity item is passed as an extra, so its class must be Parcelable
				// or Serializable for putExtra to accept it.
				intent.putExtra(ActivityTipWebView.EXTRA_DTO, fragment.activities.get(fragment.currentIndex));
				fragment.startActivity(intent);
			} else if ("".equals(url)) {
				Intent intent = new Intent(fragment.activity, NewsArticleDetailsActivity.class);
				// tid is sent as a string, and the item's title goes under the fenlei key.
				intent.putExtra("tid",String.valueOf(fragment.activities.get(fragment.currentIndex).tid));
				intent.putExtra("fenlei", fragment.activities.get(fragment.currentIndex).title);
				intent.putExtra("isShowTitle", true);
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.activity, WebViewActivity.class);
				intent.putExtra("url", url);
				// The web page gets a fixed label instead of the item's title.
				intent.putExtra("fenlei", "推荐");
				fragment.startActivity(intent);
			}
		}
	}
}

/*
 * Opens a notice after the notice article query succeeds, choosing the screen by the notice's
 * out_url. An empty out_url opens the in-app details screen with the notice's id. Any other value
 * is loaded in a web view. The notice is read from currentNotice, which HomePageFragment.onClick
 * sets before starting the query.
 */
package com.belvenix.myfragment;

import android.content.Intent;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.shakeshake.WebViewActivity;

//文章打开成功或失败的回调
class NoticeQueryCallback extends AdapterCallBack {
	final HomePageFragment outer;

	/**
	 * The id captured when the query starts; it is passed as the "tid" extra for the details
	 * screen.
	 */
	private final String articleId;
	NoticeQueryCallback(HomePageFragment homePageFragment, String id) {
		outer = homePageFragment;
		articleId = id;
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		//如果没有填写out_url跳转文章详情
		
		if("".equals(outer.currentNotice.out_url))
		{
			Intent i = new Intent(outer.activity,NewsArticleDetailsActivity.class);
			i.putExtra("tid",articleId);
			i.putExtra("title", outer.currentNotice.channel_label);
			i.putExtra("isShowTitle", true);
			outer.startActivity(i);
		}
		//如果填写了，即打开
		else
		{
			Intent i = new Intent(outer.activity,WebViewActivity.class);
			i.putExtra("url",outer.currentNotice.out_url);
			i.putExtra("title", outer.currentNotice.channel_label);
			outer.startActivity(i);
		}
		
	
	}
	
	
	
	@Override
	public void onFailure(Object result) {
		super.onFailure(result);
	}
	
}

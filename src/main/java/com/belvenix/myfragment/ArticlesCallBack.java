package com.belvenix.myfragment;

import android.os.Message;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.ArticlesResponse;

class ArticlesCallBack extends AdapterCallBack {
	final NewsChannelFragment2 fragment;
	
	ArticlesCallBack(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		ArticlesResponse response = (ArticlesResponse) data;
		// Results are appended, not replaced; a refresh relies on loadArticles having cleared the
		// adapter first.
		fragment.articles.addAll(response.getData());
		fragment.articleAdapter.addItems(response.getData());
		fragment.messageHandler.sendEmptyMessageDelayed(0x123, 500);
		fragment.showContent();
	}

	@Override
	public void onFailure(Object data) {
		super.onFailure(data);
		// Failures reach messageHandler as 0x123456 with the error text in obj; the page is not
		// counted and the next pull may load again.
		Message msg = fragment.messageHandler.obtainMessage(0x123456);
		msg.obj = data.toString();
		fragment.messageHandler.sendMessage(msg);
		fragment.page--;
		fragment.showContent();
	}

}

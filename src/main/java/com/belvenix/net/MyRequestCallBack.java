package com.belvenix.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Parses the answer's body with Gson into a T and hands it to the Callback; a failed request or
 * a body that does not parse reaches onFailure.
 */
public class MyRequestCallBack<T> extends RequestCallBack<String> {

	private final Callback callback;
	private final Class<T> type;

	public MyRequestCallBack(Context context, Callback callback, Class<T> type) {
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void onStart() {
		callback.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		T result;
		try {
			result = new Gson().fromJson(responseInfo.result, type);
		} catch (Exception e) {
			callback.onFailure(e);
			return;
		}
		if (result == null) {
			callback.onFailure(responseInfo.result);
		} else {
			callback.onSuccess(result);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		callback.onFailure(msg);
	}
}

package com.belvenix.base;

import android.app.Activity;
import android.os.AsyncTask;

import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;

/**
 * execute(query, url): posts the encrypted query, fills the response from the answer and hands
 * it to onResponse when its status is "ok"; otherwise shows the server's message.
 */
public abstract class ResponseCallbackTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

	protected Activity activity;
	private final BaseResponse response;

	public ResponseCallbackTask(Activity activity, BaseResponse response) {
		this.activity = activity;
		this.response = response;
	}

	public abstract void onResponse(BaseResponse response);

	@Override
	protected R doInBackground(P... params) {
		response.status = null;
		String json = ApiHttpUtil.postEncryptedQuery(String.valueOf(params[1]), String.valueOf(params[0]));
		if (json != null) {
			ApiHttpUtil.fillFromJson(response, json);
		}
		return null;
	}

	@Override
	protected void onPostExecute(R result) {
		if ("ok".equals(response.status)) {
			onResponse(response);
		} else if (response.status != null) {
			AppUtils.showToast(activity, response.message);
		} else {
			AppUtils.showToast(activity, "网络异常");
		}
	}
}

/*
 * Request callback that only logs the successful result, at error level, under the activity's tag.
 */
package com.belvenix.shakeshake;

import android.util.Log;

import com.belvenix.net.AdapterCallBack;

class LogCallback extends AdapterCallBack {

	final TVPlayerActivity activity;

	LogCallback(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Log.e(activity.TAG, "get success -- " + t.toString());
	}
}

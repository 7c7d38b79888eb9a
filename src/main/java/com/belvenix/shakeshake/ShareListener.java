/*
 * Reports the result of a Tencent share on JoinDetailActivity with one toast per outcome.
 */
package com.belvenix.shakeshake;

import android.util.Log;

import com.belvenix.util.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareListener implements IUiListener
{
	final JoinDetailActivity activity;

	ShareListener(JoinDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel()
	{
		AppUtils.showToast(activity, "分享取消！");
	}

	@Override
	public void onError(UiError error)
	{
		AppUtils.showToast(activity, "分享错误！");
		// Besides the toast, the UiError message is logged under the "JoinDetailActivity" tag.
		Log.e("JoinDetailActivity", "onError: " + error.errorMessage);
	}

	@Override
	public void onComplete(Object response)
	{
		AppUtils.showToast(activity, "分享成功！");
	}

}

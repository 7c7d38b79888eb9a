/*
 * Handles WeChat Open SDK share callbacks and closes after showing a toast for the outcome. Each
 * intent from onCreate or onNewIntent goes through the shared handle in WeChatShare to onResp.
 * When a share succeeds and a token is cached in AppUtils, ShareCreditsTask transforms the token,
 * posts it with the user's details, shows the server's reply and finishes the activity.
 */
package com.belvenix.shakewatchhnjs.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.LoadingDialog;
import com.belvenix.ningbo.R;
import com.belvenix.response.ShareResponse;
import com.belvenix.util.UserPrefs;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.WeChatShare;
import com.belvenix.util.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Reuses the static handle when it already exists. Otherwise it creates and registers one
		// with WeChatShare.appId and stores it, so this callback and later ones can be dispatched.
		if (WeChatShare.shareApi != null) {
			WeChatShare.shareApi.handleIntent(getIntent(), this);
		} else {
			WeChatShare.shareApi = WXAPIFactory.createWXAPI(this, WeChatShare.appId, true);
			WeChatShare.shareApi.registerApp(WeChatShare.appId);
			WeChatShare.shareApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent() current. The handle is expected to be non-null
		// because onCreate of this instance set or reused it.
		setIntent(intent);
		WeChatShare.shareApi.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the toast held by AppUtils when the activity is destroyed.
		AppUtils.releaseToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The SDK codes are -4 for auth denied, -2 for user cancel and 0 for success, and any
		// other code shows the unknown-error toast. Only a success with a cached token defers
		// finishing to ShareCreditsTask.
		switch (resp.errCode) {
		case -4:
			Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case -2:
			Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case 0:
			// The token being present is what selects the credit request. Without it, a success
			// only shows a toast.
			if (AppUtils.cachedPath != null) {
				new ShareCreditsTask().execute();
			} else {
				Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
				this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			break;
		default:
			Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * Bound to the enclosing activity. onPreExecute shows a loading dialog and transforms the
	 * token on the UI thread, doInBackground does the network post, and onPostExecute shows the
	 * reply and finishes.
	 */
	private class ShareCreditsTask extends AsyncTask<Object, Object, Void> {

		Dialog progressDialog;
		ShareResponse response;

		@Override
		protected Void doInBackground(Object... params) {
			return requestShareCredits(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialog.create(WXEntryActivity.this);
			progressDialog.show();
			response = new ShareResponse();
			// the token is sent to the server in DES-transformed form
			DesCipher desEncipher = new DesCipher("DES_KEY_PLACEHOLDER");
			// Transforming before execution means the background request sees the new value. If it
			// fails, the exception is printed and cachedPath stays as it was.
			try {
				AppUtils.cachedPath = desEncipher.transform(AppUtils.cachedPath);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		protected Void requestShareCredits(Object... params) {
			String url = "http://shake.example/plugin.php?id=cutv_shake:api_get_sharecredits_post";
			// Fields are concatenated with a leading "&". The transformed token goes in op_token
			// and cachedName goes in tid. time_str is System.currentTimeMillis().
			String postData = "&source=yaoyiyao" + "&cflag=" + UserPrefs.getCflag(WXEntryActivity.this) + "&time_str=" + Long.toString(System.currentTimeMillis()) + "&username=" + UserPrefs.getUsername(WXEntryActivity.this) + "&op_token=" + AppUtils.cachedPath + "&tid=" + AppUtils.cachedName;
			// The encrypted post's reply is parsed into response by fillFromJson.
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(url, postData));
			return null;
		}

		protected void showResult(Void result) {
			progressDialog.dismiss();
			// Either branch shows response.message, whatever the status is. The activity finishes
			// afterwards.
			if (response != null && "ok".equals(response.status)) {
				AppUtils.showToast(WXEntryActivity.this, response.message);
			} else if (response != null) {
				AppUtils.showToast(WXEntryActivity.this, response.message);
			}
			WXEntryActivity.this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

}

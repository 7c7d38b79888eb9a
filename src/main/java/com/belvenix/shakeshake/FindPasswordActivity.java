/*
 * First step of password recovery: the screen reads a username and mobile, then SendCodeTask makes
 * two server calls off the main thread. The first fetches an encrypted verify code, and the second
 * submits step 1 of findpwd with that code once it is decrypted. The task returns an error string
 * or null, and on null the screen starts EnterCheckCodeActivity with username, mobile and type 1.
 * The device id used by both calls is set once in onCreate. onClick stores username and mobile in
 * fields before starting the task, and the task reads them from there.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CheckCodeResponse;
import com.belvenix.response.FindPwdResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Step 1 of password recovery: the user names the account and its mobile, the server sends the
 * SMS code, and EnterCheckCodeActivity takes the code.
 */
public class FindPasswordActivity extends SwipeBackActivity implements View.OnClickListener {

	EditText usernameInput, mobileInput;
	Button nextButton;
	String imei, username, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// When the telephony id is all zeros, the id kept in UserPrefs is used instead, since this
		// id is sent with both requests.
		if (AppUtils.isAllZeros(imei)) {
			imei = UserPrefs.getDeviceId(this);
		}
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_activity_findpassword);
		usernameInput = (EditText) findViewById(R.id.editTextUserName);
		mobileInput = (EditText) findViewById(R.id.editTextPhone);
		nextButton = (Button) findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.buttonNext) {
			username = usernameInput.getText().toString().trim();
			mobile = mobileInput.getText().toString().trim();
			// Both fields must be non-empty after trimming; otherwise a toast and a shake of the
			// button are shown instead of a request.
			if ("".equals(username) || "".equals(mobile)) {
				AppUtils.showToastRes(this, R.string.enterphone);
				nextButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			} else {
				new SendCodeTask().execute();
			}
		}
	}

	/** Fetches the verify code, then asks the server to text the SMS code to the account's mobile. */
	class SendCodeTask extends AsyncTask<Object, Void, String> {
		Dialog dialog;
		FindPwdResponse response = new FindPwdResponse();

		@Override
		protected void onPreExecute() {
			dialog = LoadingDialogs.create(FindPasswordActivity.this);
			dialog.show();
		}

		/**
		 * Returns null on success, or else the text to toast: the server's message when one came
		 * back, otherwise the no-network string. The second request is made only after the first
		 * answered status ok and its data decrypted.
		 */
		@Override
		protected String doInBackground(Object... params) {
			CheckCodeResponse codeResponse = new CheckCodeResponse();
			ApiHttpUtil.fillFromJson(codeResponse, ApiHttpUtil.postMultipartWithImei(
					"http://api.shake.example/uc_yaoyiyao/synchronous.php?action=verify_code", imei));
			if (!"ok".equals(codeResponse.status)) {
				return codeResponse.message != null ? codeResponse.message : getString(R.string.no_network);
			}
			String verifyCode;
			try {
				// A decryption exception is mapped to null, so it ends in the same fixed error
				// message as a null result.
				verifyCode = new DesCipher("DES_KEY_PLACEHOLDER").decrypt(codeResponse.data);
			} catch (Exception e) {
				verifyCode = null;
			}
			if (verifyCode == null) {
				return "获取服务器验证码异常！";
			}
			// Username and mobile are URL-encoded, while imei and the decrypted code are appended
			// as they are.
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(
					"http://api.shake.example/uc_yaoyiyao/synchronous.php?action=findpwd",
					"&imei=" + imei + "&step=1&username=" + encodeParam(username) + "&mobile=" + encodeParam(mobile) + "&vcode=" + verifyCode));
			return "ok".equals(response.status) ? null
					: response.message != null ? response.message : getString(R.string.no_network);
		}

		@Override
		protected void onPostExecute(String error) {
			dialog.dismiss();
			if (error != null) {
				AppUtils.showToast(FindPasswordActivity.this, error);
				return;
			}
			Intent intent = new Intent(FindPasswordActivity.this, EnterCheckCodeActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("mobile", mobile);
			intent.putExtra("type", 1);
			startActivity(intent);
			// Finishing here drops this screen from the back stack, so going back from the code
			// screen does not return to it.
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	/**
	 * URL-encodes as UTF-8, so "a b" becomes "a+b", and returns the raw value if UTF-8 is reported
	 * unsupported.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
}

/*
 * Signs a user in with a username and password. Both fields are trimmed and must be non-empty
 * before LoginTask posts them, URL-encoded, with cflag and a millisecond timestamp to the
 * verification endpoint. An "ok" reply with data stores the account fields in UserPrefs, sets
 * MyApplication.userCenterChanged and finishes with LOGIN_SUCCESS; a "no" reply shows the server
 * message and shakes the login button. Returning from the register screen with data fills both
 * fields and logs in straight away, and a local receiver for the "receivedata" action lives from
 * onCreate to onDestroy.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.LoginResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class LoginActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Result code passed to setResult on a successful login, for the caller's onActivityResult.
	 */
	public static final int LOGIN_SUCCESS = 100;
	Button backButton;
	TextView titleView;
	TextView findPwdView;

	EditText userNameInput;
	EditText passwordInput;

	Button loginButton;
	Button registerButton;

	/**
	 * Set from the inputs or from the register screen's result, and read by LoginTask on its
	 * background thread.
	 */
	String userName;
	String password;

	// 错误信息
	String[] errorMessages = {
		"用户不存在，或者被删除",
		"密码错误"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("receivedata"));
		initView();
	}

	public void initView() {
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_login);
		
		findPwdView = (TextView) findViewById(R.id.textViewFindPwd);
		findPwdView.setOnClickListener(this);
		
		userNameInput = (EditText) findViewById(R.id.editTextUserName);
		passwordInput = (EditText) findViewById(R.id.editTextUserPassword);

		loginButton = (Button) findViewById(R.id.buttonLogin);
		loginButton.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.buttonRegister);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonLogin) {
			// Trimming first means whitespace-only input counts as empty, so "  " shows the prompt
			// and shakes the button without sending a request.
			userName = userNameInput.getText().toString().trim();
			if ("".equals(userName) || userName == null) {
				AppUtils.showToastRes(this, R.string.enterphone);
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				loginButton.startAnimation(shake);
				return;
			}
			password = passwordInput.getText().toString().trim();
			if ("".equals(password) || password == null) {
				AppUtils.showToastRes(this, R.string.enterpwd);
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				loginButton.startAnimation(shake);
				return;
			}
			new LoginTask().execute();
		} else if (id == R.id.buttonRegister) {
			Intent gotoRegister = new Intent(this, RegisterActivity_V2.class);
			// Request code 0x01 is what onActivityResult matches to log in with the new account.
			startActivityForResult(gotoRegister, 0x01);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (id == R.id.textViewFindPwd){
			Intent gotoFindPwd = new Intent(this, FindPasswordActivity.class);
			startActivity(gotoFindPwd);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent are checked, not resultCode; the intent must
		// carry extras holding "username" and "pwd".
		if (requestCode == 0x01 && data != null) {
			userName = data.getExtras().getString("username");
			userNameInput.setText(userName);
			password = data.getExtras().getString("pwd");
			passwordInput.setText(password);
			Log.e("LoginActivity", "username = " + userName);

			new LoginTask().execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		AppUtils.releaseToast();
	}

	BroadcastReceiver loginReceiver = new LoginCredentialReceiver(this);
	
	@Override
	protected void onResume() {		
		super.onResume();
		//百度统计
		StatService.onResume(this);
		//腾讯统计
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//百度统计
		StatService.onPause(this);
		//腾讯统计
		com.tencent.stat.StatService.onPause(this);
	}

	/**
	 * Percent-encodes a value as UTF-8 form data, so "a b&c" becomes "a+b%26c" and a space or "&"
	 * in a credential cannot split the query; if UTF-8 were unsupported the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	class LoginTask extends AsyncTask<Object, Void, Void> {
		LoginResponse response;
		Dialog progressDialog;

		@Override
		protected Void doInBackground(Object... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(LoginActivity.this);
			progressDialog.show();
		}

		/**
		 * A new response object is made on each run, so a failed fill never shows an earlier
		 * login's result.
		 */
		protected Void requestLogin(Object... params) {
			response = new LoginResponse();
			String url = "http://shake.example/uc_yaoyiyao/synchronous.php?action=verification_new2";
			String strQuery = "username=" + encodeParam(userName) + "&password=" + encodeParam(password) + "&cflag=" + UserPrefs.getCflag(LoginActivity.this) + 
					"&time_str=" + Long.toString(System.currentTimeMillis());
			String jsonStr = ApiHttpUtil.postEncryptedQuery(url, strQuery);
			ApiHttpUtil.fillFromJson(response, jsonStr);
			return null;
		}

		/**
		 * An "ok" reply without data only closes the dialog; a status other than "ok" or "no" does
		 * nothing more either.
		 */
		protected void showResult(Void result) {
			progressDialog.dismiss();
			if (response != null && "ok".equals(response.status)) {
				if (response.data != null) {
					AppUtils.showToastRes(LoginActivity.this, R.string.login_suc);
					// 查询返回信息
					UserPrefs.setUid(LoginActivity.this, Integer.valueOf(response.data.uid));
					UserPrefs.setUserName(LoginActivity.this, response.data.username);
					UserPrefs.setMobile(LoginActivity.this, response.data.mobile);
					// The nickname is saved only when present, so a reply without one keeps
					// whatever value is already stored.
					if (response.data.nickname != null) {
						UserPrefs.setNickname(LoginActivity.this, response.data.nickname);
					}
					MyApplication.userCenterChanged = true;

					// The intent that started this activity is returned as the result data
					// together with LOGIN_SUCCESS.
					Intent result_intent = getIntent();
					setResult(LOGIN_SUCCESS, result_intent);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(LoginActivity.this, response.message);
				Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
				loginButton.startAnimation(shake);
			}

		}
	}
}

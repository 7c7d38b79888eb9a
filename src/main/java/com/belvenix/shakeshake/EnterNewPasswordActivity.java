/*
 * Third step of the find-password flow: it takes a new password and sends it with the device id as
 * step 3 of the findpwd action. On an ok reply it opens CheckSucceedActivity with the mobile
 * number and password and passes type on unchanged; a no reply shows the server's message.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.FindPwdResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class EnterNewPasswordActivity extends SwipeBackActivity implements OnClickListener
{

	Button	backButton, commitButton;
	EditText	passwordInput;
	TextView	titleView;
	String	password;
	String	imei, username, mobile;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_new_password);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// Falls back to the id stored in UserPrefs when AppUtils.isAllZeros flags the telephony
		// id; this is the same rule EnterCheckCodeActivity uses.
		if (AppUtils.isAllZeros(imei)) {
			imei = UserPrefs.getDeviceId(this);
		}
		initView();
	}

	public void initView()
	{
		Intent intent = getIntent();
		this.username = intent.getStringExtra("username");
		this.mobile = intent.getStringExtra("mobile");
		// Defaults to 1, the find-password type in EnterCheckCodeActivity.
		this.type = intent.getIntExtra("type", 1);
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_enternewpassword);
		commitButton = (Button) findViewById(R.id.buttonCommit);
		commitButton.setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.editTextNewPassword);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.buttonleft:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;

			case R.id.buttonCommit:
				// The input is trimmed, so a password made only of spaces makes the button shake
				// instead of sending a request.
				password = passwordInput.getText().toString().trim();
				if(!"".equals(password) && password != null)
				{
					new ResetPasswordTask().execute();
				} else
				{
					AppUtils.showToastRes(this, R.string.enternewpassword);
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					commitButton.startAnimation(shake);
				}
			break;

			default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppUtils.releaseToast();
	}

	/***
	 * 异步:提交新密码
	 */
	private class ResetPasswordTask extends AsyncTask <Object, Object, Object>
	{
		Dialog dialog;
		FindPwdResponse response;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The loading dialog stays up until handleResetResult runs.
			dialog = LoadingDialogs.create(EnterNewPasswordActivity.this);
			dialog.show();
			response = new FindPwdResponse();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return submitNewPassword(params);
		}

		protected Void submitNewPassword(Object... params)
		{
			// Only the device id and the encoded password are sent; username and mobile from the
			// intent are not part of this request.
			String result = ApiHttpUtil.postEncryptedQuery("http://api.shake.example/uc_yaoyiyao/synchronous.php?action=findpwd", "&imei=" + imei + "&step=3&password=" + MicroCommunityDetailActivity_V1.encode(password));
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleResetResult(Void result)
		{
			this.dialog.dismiss();
			if(response != null && "ok".equals(response.status))
			{
				Intent intent = new Intent(EnterNewPasswordActivity.this, CheckSucceedActivity.class);
				// The mobile number, not username, goes into the username extra.
				intent.putExtra("username", mobile);
				intent.putExtra("pwd", password);
				intent.putExtra("type", type);
				startActivity(intent);
				// finish drops this screen, so Back from the result screen skips it.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			} else if(response != null && "no".equals(response.status))
			{
				AppUtils.showToast(EnterNewPasswordActivity.this, response.message);
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleResetResult((Void) result);
		}
	}
}

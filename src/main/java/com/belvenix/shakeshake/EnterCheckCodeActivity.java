/*
 * Second step of the register and find-password flows: it shows the mobile number, makes the user
 * wait before a new SMS code can be requested, and submits the code the user types. A Timer on a
 * background thread sends message 1 to the main-thread handler once a second. Each message lowers
 * countdown, and at zero enableRepostBtn(true) stops the timer and enables the repost button.
 * Tapping repost runs RequestCodeTask, which fetches and decrypts a server code into verifyCode
 * and then starts ConfirmCodeTask to send step 1; only an ok reply restarts the countdown. Next
 * runs SubmitCodeTask with step 2 and, on ok, opens the next screen chosen by type.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CheckCodeResponse;
import com.belvenix.response.FindPwdResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class EnterCheckCodeActivity extends SwipeBackActivity implements OnClickListener
{

	TextView mobileView, nextTipView, titleView;
	EditText checkCodeInput;
	Button backButton, repostButton, nextButton;
	Timer countdownTimer;
	CountdownTask countdownTask;
	/**
	 * Tick interval in milliseconds; with countdownStart of 60 the repost button stays locked for
	 * about one minute.
	 */
	private final int timerPeriod = 1000;
	/**
	 * Used when the launching intent has no type extra; it equals typeFindPassword, so a missing
	 * extra is treated as the find-password flow.
	 */
	private final int defaultType = 1;
	private final int countdownStart = 60;
	/**
	 * Seconds left before repost is enabled; only handler lowers it, on the main thread, and every
	 * enableRepostBtn call resets it to countdownStart.
	 */
	int countdown = countdownStart;
	/**
	 * The shown branches act only on typeFindPassword and typeRegister; type selects the endpoint,
	 * the request parameters and the next screen.
	 */
	int type;
	/**
	 * password and invitationCode are read from the intent only for typeRegister, so they stay
	 * null in the find-password flow; checkCode holds the trimmed input when Next is tapped.
	 */
	String username, mobile, checkCode, password, invitationCode;
	/**
	 * Device id sent with every request from this screen.
	 */
	String imei;
	private final int typeFindPassword = 1;
	private final int typeRegister = 2;
	
	// 验证码相关变量
	String verifyCode;
	/**
	 * Shared by RequestCodeTask and ConfirmCodeTask: the first creates and shows it, and whichever
	 * step ends the chain dismisses it.
	 */
	Dialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entercheckcode);
		// 取得唯一IMEI
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// Falls back to the id kept in UserPrefs when AppUtils.isAllZeros flags the id reported by
		// the telephony service.
		if (AppUtils.isAllZeros(imei)) {
			imei = UserPrefs.getDeviceId(this);
		}
		initView();
		// The countdown starts as soon as the screen opens, so repost is locked for the first
		// minute; initView must run first because each tick writes to repostButton.
		startTimer();
	}

	public void initView()
	{
		Intent intent = getIntent();
		this.username = intent.getStringExtra("username");
		this.mobile = intent.getStringExtra("mobile");
		this.type = intent.getIntExtra("type", defaultType);
		if(type == typeRegister)
		{
			this.password = intent.getStringExtra("pwd");
			this.invitationCode = intent.getStringExtra("invitation_code");
		}
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_entercheckcode);
		mobileView = (TextView) findViewById(R.id.textViewMobile);
		mobileView.setText(mobile);
		checkCodeInput = (EditText) findViewById(R.id.editTextCheckCode);

		repostButton = (Button) findViewById(R.id.buttonRepost);
		// Stays disabled until the first countdown reaches zero.
		repostButton.setEnabled(false);
		repostButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(this);
		nextTipView = (TextView) findViewById(R.id.textViewNext);
		// A type other than 1 or 2 keeps whatever tip text the layout defines.
		if(type == typeFindPassword)
		{
			nextTipView.setText(R.string.cc_type_findpassword);
		} else if(type == typeRegister){
			nextTipView.setText(R.string.cc_type_register);
		}
		
	}

	/**
	 * 设置重新获取的可用性
	 * 
	 * @param enable
	 *            true表示重新获取可用，false表示不可用
	 */
	public void enableRepostBtn(boolean enable)
	{
		// The reset comes before both branches, so every new countdown starts from 60.
		countdown = countdownStart;
		repostButton.setEnabled(enable);
		if(enable)
		{
			// Enabling ends the countdown; the timer is cancelled so no more ticks arrive.
			stopTimer();
			repostButton.setText("重新获取");
			repostButton.setTextColor(Color.WHITE);
			repostButton.setEnabled(true);
		} else
		{
			// stopTimer must come before startTimer: a cancelled Timer or TimerTask cannot be
			// scheduled again, and stopTimer nulls both so startTimer builds new ones.
			stopTimer();
			startTimer();
			// Shows 60 here; the first tick has zero delay, so it lowers the label to 59 at once.
			repostButton.setText(countdown + "秒后重新获取");
			// Half-transparent white marks the disabled state.
			repostButton.setTextColor(Color.parseColor("#7FFFFFFF"));
			repostButton.setEnabled(false);
		}
	}

	/**
	 * 启动计时器
	 */
	public void startTimer()
	{
		if(countdownTimer == null)
		{
			countdownTimer = new Timer();
		}
		if(countdownTask == null)
		{
			countdownTask = new CountdownTask();
		}
		// A delay of 0 makes the first tick immediate. Starting at 60, the count reaches zero on
		// the sixtieth tick, about 59 seconds later. Callers must stop a running timer first,
		// because one TimerTask cannot be scheduled twice.
		countdownTimer.schedule(countdownTask, 0, timerPeriod);
	}

	/**
	 * 停止计时器
	 */
	public void stopTimer()
	{
		// Does nothing when neither the timer nor the task exists.
		if(countdownTimer != null)
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if(countdownTask != null)
		{
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views; the timer thread only posts messages to it.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// Example: when countdown is 1 it becomes 0, the label briefly reads 0, and
				// enableRepostBtn(true) then replaces it with the repost text.
				case 1:
					countdown--;
					repostButton.setText(countdown + "秒后重新获取");
					if(countdown <= 0)
					{
						enableRepostBtn(true);
					}
					break;
			}
		}
	};

	public class CountdownTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer's own thread, so it touches no views and only hands message 1 to
			// handler.
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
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

			case R.id.buttonRepost:
				// Starts the chain RequestCodeTask then ConfirmCodeTask.
				new RequestCodeTask().execute();
			break;

			case R.id.buttonNext:
				// The input is trimmed, so a code made only of spaces counts as empty and triggers
				// the toast and shake instead of a request.
				checkCode = checkCodeInput.getText().toString().trim();
				if(!"".equals(checkCode) && checkCode != null)
				{
					new SubmitCodeTask().execute();
				} else
				{
					AppUtils.showToastRes(this, R.string.entercheckcode);
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					nextButton.startAnimation(shake);
				}
			break;

			default:
			break;
		}

	}

	/***
	 * 异步:取回验证码
	 */
	private class RequestCodeTask extends AsyncTask <Object, Object, Object>
	{
		CheckCodeResponse response;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Kept in the activity field rather than in the task, because ConfirmCodeTask
			// dismisses it when the chain succeeds.
			progressDialog = LoadingDialogs.create(EnterCheckCodeActivity.this);
			progressDialog.show();
			// Created here so doInBackground has an object to fill.
			response = new CheckCodeResponse();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return requestVerifyCode(params);
		}

		protected Void requestVerifyCode(Object... params)
		{
			// Sends only the device id as a multipart post; the JSON reply is copied into
			// response, whose data field carries the encrypted code.
			String result = ApiHttpUtil.postMultipartWithImei("http://api.shake.example/uc_yaoyiyao/synchronous.php?action=verify_code", imei);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleVerifyCodeResult(Void result)
		{
			// The id is checked only after the request has run; a null or empty id ends the chain
			// with an error toast.
			if(imei != null && !"".equals(imei))
			{
				if(response != null && "ok".equals(response.status))
				{
					try
					{
						// The reply's data is DES-decrypted into verifyCode, which ConfirmCodeTask
						// reads, so it must be set before that task executes.
						DesCipher des = new DesCipher("DES_KEY_PLACEHOLDER");
						verifyCode = des.decrypt(response.data);
						if(verifyCode != null)
						{
							// The dialog stays open here; ConfirmCodeTask closes it.
							new ConfirmCodeTask().execute();
						} else
						{
							if(progressDialog != null)
							{
								progressDialog.dismiss();
							}
							AppUtils.showToast(EnterCheckCodeActivity.this, "获取服务器验证码为空！");
						}
					} catch (Exception e)
					{
						// A decryption failure ends the chain: the dialog is closed and an error
						// toast is shown.
						e.printStackTrace();
						if(progressDialog != null)
						{
							progressDialog.dismiss();
						}
						AppUtils.showToast(EnterCheckCodeActivity.this, "获取服务器验证码异常！");
					}
				} else
				{
					if(progressDialog != null)
					{
						progressDialog.dismiss();
					}
					// A status other than ok shows the server's message.
					if(response != null)
					{
						AppUtils.showToast(EnterCheckCodeActivity.this, response.message);
					}
				}
			} else
			{
				if(progressDialog != null)
				{
					progressDialog.dismiss();
				}
				AppUtils.showToast(EnterCheckCodeActivity.this, "获取手机IMEI号异常！");
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleVerifyCodeResult((Void) result);
		}
	}

	/***
	 * 异步:发送验证码到服务器验证
	 */
	private class ConfirmCodeTask extends AsyncTask <Object, Object, Object>
	{
		FindPwdResponse response;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			response = new FindPwdResponse();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return sendVerifyCode(params);
		}

		protected Void sendVerifyCode(Object... params)
		{
			// Defaults to the register endpoint; only find-password switches to findpwd.
			String api = "http://api.shake.example/uc_yaoyiyao/synchronous.php?action=register_new", postParam = null;
			if(type == typeFindPassword)
			{
				api = "http://api.shake.example/uc_yaoyiyao/synchronous.php?action=findpwd";
				// Step 1 sends the decrypted verifyCode as vcode. Here username and mobile pass
				// through MicroCommunityDetailActivity_V1.encode, while the register branch below
				// appends them, the password and the invitation code as they are.
				postParam = "&imei=" + imei + "&step=1&username=" + MicroCommunityDetailActivity_V1.encode(username) + "&mobile=" + MicroCommunityDetailActivity_V1.encode(mobile) + "&vcode="
						+ verifyCode;
			} else if(type == typeRegister)
			{
				postParam = "&imei=" + imei + "&step=1&username=" + username + "&mobile=" + mobile + "&password=" + password + "&cflag=" + UserPrefs.getCflag(EnterCheckCodeActivity.this)+ "&vcode="
						+ verifyCode + "&invitation_code=" + invitationCode;
			}
			String result = ApiHttpUtil.postEncryptedQuery(api, postParam);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleSendResult(Void result)
		{
			// Closes the dialog that RequestCodeTask opened.
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
			if(response != null && "ok".equals(response.status))
			{
				// Only an ok reply locks repost again and restarts the 60-second countdown. A no
				// reply shows the server message, and any other status leaves the button enabled.
				enableRepostBtn(false);
			} else if(response != null && "no".equals(response.status))
			{
				AppUtils.showToast(EnterCheckCodeActivity.this, response.message);
			}

		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleSendResult((Void) result);
		}
	}

	/***
	 * 异步:提交验证码
	 */
	private class SubmitCodeTask extends AsyncTask <Object, Object, Object>
	{
		Dialog dialog;
		FindPwdResponse response;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = LoadingDialogs.create(EnterCheckCodeActivity.this);
			dialog.show();
			response = new FindPwdResponse();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			return submitCode(params);
		}

		protected Void submitCode(Object... params)
		{
			String api = "http://api.shake.example/uc_yaoyiyao/synchronous.php?action=register_new", postParam = null;
			if(type == typeFindPassword)
			{
				api = "http://api.shake.example/uc_yaoyiyao/synchronous.php?action=findpwd";
				// Step 2 sends the typed code as sms_code; both flows build the same parameters
				// and differ only in endpoint.
				postParam = "&imei=" + imei + "&step=2&cflag=" + UserPrefs.getCflag(EnterCheckCodeActivity.this) + "&sms_code=" + checkCode;
			} else if(type == typeRegister)
			{
				postParam = "&imei=" + imei + "&step=2&cflag=" + UserPrefs.getCflag(EnterCheckCodeActivity.this) + "&sms_code=" + checkCode;
			}
			String result = ApiHttpUtil.postEncryptedQuery(api, postParam);
			ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void handleSubmitResult(Void result)
		{
			// This task owns its own dialog, separate from the repost chain's progressDialog.
			this.dialog.dismiss();
			if(response != null && "ok".equals(response.status))
			{
				Intent intent = null;
				if(type == typeRegister)
				{
					// After registration the channel-selection screen appears only when neither
					// AppUtils.isShowAd nor AppUtils.hasPresetChannel is set; otherwise
					// CheckSucceedActivity opens directly.
					if(!AppUtils.isShowAd && !AppUtils.hasPresetChannel)
					{
						intent = new Intent(EnterCheckCodeActivity.this, SelectChannelAfterRegActivity.class);
					} else
					{
						intent = new Intent(EnterCheckCodeActivity.this, CheckSucceedActivity.class);
					}
					intent.putExtra("pwd", password);
					intent.putExtra("message", response.message);
				} else if(type == typeFindPassword)
				{
					// Find-password continues to the new-password screen and passes the mobile
					// number along.
					intent = new Intent(EnterCheckCodeActivity.this, EnterNewPasswordActivity.class);
					intent.putExtra("mobile", mobile);
				}
				intent.putExtra("username", username);
				intent.putExtra("type", type);
				startActivity(intent);
				// finish removes this screen, so Back from the next screen does not return to code
				// entry.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			} else if(response != null && "no".equals(response.status))
			{
				AppUtils.showToast(EnterCheckCodeActivity.this, response.message);
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			handleSubmitResult((Void) result);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppUtils.releaseToast();
		// Cancels the timer so its thread stops posting ticks after the activity is gone.
		stopTimer();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the page to two statistics services; onPause pairs with these calls.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}
	
	
}

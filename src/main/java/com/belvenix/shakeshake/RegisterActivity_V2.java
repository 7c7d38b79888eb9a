/*
 * Registers a user by phone number with an SMS verification code. Getting a code takes two
 * requests: VerifyCodeTask fetches an encrypted value tied to the device id and decrypts it with
 * DesCipher. It then passes that value to SendSmsTask, which asks the server to send the SMS. On
 * success a 60-second countdown locks the get-code button: a Timer runs CountdownTask every
 * second, which posts message 1 to timerHandler, a RegisterCountdownHandler built with this
 * activity, and remainingSeconds is the counter. Submitting runs RegisterTask, which decrypts and
 * parses the returned user info and hands the username and password back to the caller through
 * setResult.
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CheckCodeResponse;
import com.belvenix.response.RegisterResponse;
import com.belvenix.response.RegisterResponse_V1;
import com.belvenix.response.RegisterUserInfo;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @描述 ： 新版注册界面(只有第一步无第二步)Activity
 */

public class RegisterActivity_V2 extends SwipeBackActivity implements View.OnClickListener {
	Button backButton;
	TextView titleView;
	RelativeLayout stage1Layout;
	EditText phoneEdit, codeEdit;
	Button getCodeButton, nextButton;
	/**
	 * Recreated on every countdown start, because a cancelled Timer cannot schedule again.
	 */
	Timer timer;// 获取验证码倒计时计时器
	/**
	 * Each TimerTask can be scheduled only once, so it is nulled on stop and built anew on start.
	 */
	CountdownTask countdownTask;
	/**
	 * imei holds the telephony device id, or the stored device id when that id is all zeros; it is
	 * sent with every request.
	 */
	String phone, smsCode,inviteCode,imei;

	EditText inviteCodeEdit;
	TextView inviteCodeHint;
	LinearLayout inviteCodeLayout;
	// 毫秒为单位
	private final int periodMillis = 1000;

	private final int tickStep = 1;

	private final int totalSeconds = 60;

	/**
	 * Starts at 60 and is reset by enableRepostBtn in both branches.
	 */
	int remainingSeconds = totalSeconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_v2);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// When AppUtils.isAllZeros reports the telephony id as all zeros, the id saved in
		// UserPrefs is used instead.
		if (AppUtils.isAllZeros(imei)) {
			imei = UserPrefs.getDeviceId(RegisterActivity_V2.this);
		}
		initView();
	}

	public void initView() {
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_register);
		stage1Layout = (RelativeLayout) findViewById(R.id.rl_stage1);
		stage1Layout.setVisibility(View.VISIBLE);

		phoneEdit = (EditText) findViewById(R.id.editTextPhone);
		codeEdit = (EditText) findViewById(R.id.editTextCode);
		getCodeButton = (Button) findViewById(R.id.buttonGetCode);
		getCodeButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.buttonStage1);
		nextButton.setOnClickListener(this);
		
		inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_ivCode);
		inviteCodeEdit = (EditText) findViewById(R.id.editTextInviteCode);
		inviteCodeHint = (TextView) findViewById(R.id.tv_ivteCode);
		inviteCodeHint.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonGetCode) {
			phone = phoneEdit.getText().toString().trim();

			if ("".equals(phone) || phone == null) {
				AppUtils.showToastRes(RegisterActivity_V2.this, R.string.enterphone);
				Animation shake = AnimationUtils.loadAnimation(RegisterActivity_V2.this, R.anim.shake);
				getCodeButton.startAnimation(shake);
			} else {
				// The SMS request runs only after VerifyCodeTask succeeds and starts SendSmsTask
				// with the decrypted value.
				new VerifyCodeTask().execute();
			}

			
		} else if (id == R.id.tv_ivteCode) {
			// Reveals the invitation code field and hides the link that opened it.
			inviteCodeLayout.setVisibility(View.VISIBLE);
			inviteCodeHint.setVisibility(View.INVISIBLE);
		} else if (id == R.id.buttonStage1) {
			
			inviteCode = inviteCodeEdit.getText().toString().trim();
			if ("".equals(inviteCode) || inviteCode == null) {
				// A blank invitation code is sent as "0".
				inviteCode = "0";
			}
			
			phone = phoneEdit.getText().toString().trim();

			if ("".equals(phone) || phone == null) {
				AppUtils.showToastRes(RegisterActivity_V2.this, R.string.enterphone);
				Animation shake = AnimationUtils.loadAnimation(RegisterActivity_V2.this, R.anim.shake);
				nextButton.startAnimation(shake);
			} else {
				smsCode = codeEdit.getText().toString().trim();
				// Registration needs both a phone number and an SMS code; each missing field shows
				// its own toast and shakes the button.
				if ("".equals(smsCode) || smsCode == null) {
					AppUtils.showToastRes(RegisterActivity_V2.this, R.string.entercheckcode);
					Animation shake = AnimationUtils.loadAnimation(RegisterActivity_V2.this, R.anim.shake);
					nextButton.startAnimation(shake);
				} else {
					new RegisterTask().execute();
				}
			}

			
		}
	}

	public void enableRepostBtn(boolean enable) {
		// Resetting here means both re-enabling and a fresh countdown start from the full 60
		// seconds.
		remainingSeconds = totalSeconds;
		getCodeButton.setEnabled(enable);
		if (enable) {
			// 启用获取验证码按钮
			stopTimer();

			getCodeButton.setText("获取短信" + "\n"+"验 证 码");
			// -1 is the ARGB int for opaque white.
			getCodeButton.setTextColor(-1);
			getCodeButton.setBackgroundResource(R.drawable.getcode_btn);
		} else {
			// 启用倒计时
			stopTimer();
			// Stop and then start: the old Timer and task are cancelled and nulled, so startTimer
			// builds new ones.
			startTimer();

			// The label shows the full 60 seconds at first.
			getCodeButton.setText(remainingSeconds + "秒后" + "\n" + "重新获取");
			getCodeButton.setTextColor(Color.parseColor("#7FFFFFFF"));
			getCodeButton.setBackgroundResource(R.drawable.getcode_on);
		}
	}

	/**
	 * @描述 ： 开始倒计时
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new CountdownTask();
		}
		// Delay 0 and period periodMillis: the first tick fires at once and later ticks follow
		// every second on the Timer's own thread.
		timer.schedule(countdownTask, 0, periodMillis);

	}

	/**
	 * @描述 ： 停掉倒计时计时器
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
		stopTimer();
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

	// 倒计时线程
	public class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// run executes on the Timer thread, so it only posts message 1; timerHandler was
			// created with the activity, so the message is handled on the main thread.
			Message message = timerHandler.obtainMessage(1);
			timerHandler.sendMessage(message);
		}

	}

	Handler timerHandler = new RegisterCountdownHandler(this);

	/**
	 * 请求短信验证码
	 */
	private class SendSmsTask extends AsyncTask<Object, Object, Void> {
		RegisterResponse response;
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new RegisterResponse();
			progressDialog = LoadingDialogs.create(RegisterActivity_V2.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://api.shake.example/uc_yaoyiyao/synchronous.php?action=smscode_v4",
					"&imei="+imei+"&source=yaoyiyao&mobile=" + phone + "&cflag="
							+ UserPrefs.getCflag(RegisterActivity_V2.this)+"&time_str="+Long.toString(System.currentTimeMillis())
							+"&vcode="+(String)params[0]);
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if(response!=null&&"ok".equals(response.status)){
				AppUtils.showToast(RegisterActivity_V2.this, response.message);
				// The countdown starts only when the server answered "ok".
				enableRepostBtn(false);
			}else if (response!=null&&"no".equals(response.status)) {
				AppUtils.showToast(RegisterActivity_V2.this, response.message);
			}
		}

	}
	
	/**
	 * 请求验证码，然后获取短信验证码
	 */
	private class VerifyCodeTask extends AsyncTask<Object, Object, Void> {
		CheckCodeResponse response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new CheckCodeResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Only the device id is sent with this request.
			String url = ApiHttpUtil.postMultipartWithImei(
					"http://api.shake.example/uc_yaoyiyao/synchronous.php?action=verify_code",
					imei);
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(response!=null&&"ok".equals(response.status)){
				try {
					// Any exception thrown while decrypting or starting SendSmsTask is caught, and
					// a toast is shown instead of sending the SMS request.
					DesCipher desCipher = new DesCipher("DES_KEY_PLACEHOLDER");
					String vcode = desCipher.decrypt(response.data);
					new SendSmsTask().execute(vcode);
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(RegisterActivity_V2.this, "获取服务器验证码异常！");
				}
			}else if (response!=null&&"no".equals(response.status)) {
				AppUtils.showToast(RegisterActivity_V2.this, response.message);
			}
		}

	}

	/**
	 * 请求注册
	 */
	private class RegisterTask extends AsyncTask<Object, Object, Void> {
		Dialog progressDialog;
		RegisterResponse_V1 response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = LoadingDialogs.create(RegisterActivity_V2.this);
			progressDialog.show();
			response = new RegisterResponse_V1();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Sends step=1 with the SMS code, the invitation code, the mobile number and the
			// current time.
			String url = ApiHttpUtil.postEncryptedQuery(
					"http://api.shake.example/uc_yaoyiyao/synchronous.php?action=register_new_v4",
					"&imei="+imei+"&source=yaoyiyao&step=1&cflag=" + UserPrefs.getCflag(RegisterActivity_V2.this)+
					"&time_str="+Long.toString(System.currentTimeMillis())+"&smscode="+smsCode+"&invitation_code="+inviteCode+"&mobile="+phone);
			ApiHttpUtil.fillFromJson(response, url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			if(response!=null&&"ok".equals(response.status)){
				RegisterUserInfo userInfo = new RegisterUserInfo();
				DesCipher desCipher = new DesCipher("DES_KEY_PLACEHOLDER");
				try {
					// response.data.userinfo is decrypted and then parsed as JSON into userInfo. A
					// failure in either step, including a missing data object, ends in the
					// "返回内容异常" toast.
					ApiHttpUtil.fillFromJson(userInfo, desCipher.decrypt(response.data.userinfo));
					Log.e("RegisterActivity_V2", "uid = " + userInfo.uid + "-- username = " + userInfo.username);
					// A blank username or password keeps the screen open.
					if ("".equals(userInfo.username) || "".equals(userInfo.password)) {
						AppUtils.showToast(RegisterActivity_V2.this, "返回内容为空！");
					} else {
						AppUtils.showToast(RegisterActivity_V2.this, response.message);
						Intent data = new Intent();
						data.putExtra("username", userInfo.username);
						data.putExtra("pwd", userInfo.password);
						// The caller gets "username" and "pwd" extras with RESULT_OK.
						setResult(RESULT_OK, data);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					}
					
				} catch (Exception e) {
					AppUtils.showToast(RegisterActivity_V2.this, "返回内容异常！");
					e.printStackTrace();
				}
			}else if (response!=null&&"no".equals(response.status)) {
				// Statuses other than "ok" and "no" leave the screen as it is after the dialog
				// closes.
				AppUtils.showToast(RegisterActivity_V2.this, response.message);
			}
		}

	}

}

/*
 * Lets a signed-in user change their password. onCreate reads the device IMEI, falling back to the
 * code stored in UserPrefs, and initView wires the title bar and the three password fields. The
 * right title button checks the fields in order and, when all pass, starts PasswordChangeTask,
 * which sends the oldPassword and newPassword values that onClick stored. The task shows a loading
 * dialog while the request runs in the background and closes the screen on an ok status. The eye
 * icon switches all three fields between hidden and visible together.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.LikeResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ChangePasswordActivity extends SwipeBackActivity implements View.OnClickListener{
	//用于标题栏
	Button leftButton;
	Button rightButton;
	TextView titleView;
	//修改密码页面
	String imei;
	String oldPassword;	//原密码
	String newPassword;	//新密码
	String confirmPassword;	//确认新密码
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	ImageView showHideIcon;	//密码显示还是隐藏
	boolean passwordVisible;//密码显示还是隐藏flag
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        
        //获取设备IMEI
 		/* 获取电话服务 */
 		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
 		imei = telephonyManager.getDeviceId();
 		// When AppUtils.isAllZeros flags the reported IMEI, the device code saved in UserPrefs is
 		// sent in the imei parameter instead.
 		if (AppUtils.isAllZeros(imei)) {
 			imei = UserPrefs.getDeviceCode(this);
 		}
        
        initView();    
    }

	public void initView() {
		// Fields start masked, so the first tap on the eye icon makes them visible.
		passwordVisible = false;
		//标题栏
		leftButton = (Button)findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button)findViewById(R.id.buttonright);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("确认");
		rightButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_changepwd);
		
		oldPasswordInput = (EditText)findViewById(R.id.editTextOldPWD);
		newPasswordInput = (EditText)findViewById(R.id.editTextNewPWD);
		confirmPasswordInput = (EditText)findViewById(R.id.editTextConfirmPWD);
		showHideIcon = (ImageView)findViewById(R.id.imageViewShowHidePWD);
		showHideIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//标题栏按钮
		case R.id.buttonleft:{
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		break;
		
		case R.id.buttonright:{
			// Each field is trimmed, so input of only spaces counts as empty and surrounding
			// spaces are not part of the password sent. Checks run old, new, confirm, then match;
			// the first failure shows a toast, shakes the confirm button and returns without a
			// request.
			oldPassword = oldPasswordInput.getText().toString().trim();
			if(null==oldPassword || "".equals(oldPassword)){
				AppUtils.showToastRes(this, R.string.enteroldpwd);
				
				Animation shake = AnimationUtils.loadAnimation(ChangePasswordActivity.this, R.anim.shake);
				rightButton.startAnimation(shake);
				
				return;
			}
			newPassword = newPasswordInput.getText().toString().trim();
			if(null==newPassword || "".equals(newPassword)){
				AppUtils.showToastRes(this, R.string.enternewpwd);
				
				Animation shake = AnimationUtils.loadAnimation(ChangePasswordActivity.this, R.anim.shake);
				rightButton.startAnimation(shake);
				
				return;
			}
			confirmPassword = confirmPasswordInput.getText().toString().trim();
			if(null==confirmPassword || "".equals(confirmPassword)){
				AppUtils.showToastRes(this, R.string.enternewpwdagain);
				
				Animation shake = AnimationUtils.loadAnimation(ChangePasswordActivity.this, R.anim.shake);
				rightButton.startAnimation(shake);
				
				return;
			}
			// The comparison is exact and case-sensitive after trimming: "abc" and "abc " match,
			// "abc" and "ABC" do not.
			if(!newPassword.equals(confirmPassword)){
				AppUtils.showToastRes(this, R.string.enternewpwderror);
				
				Animation shake = AnimationUtils.loadAnimation(ChangePasswordActivity.this, R.anim.shake);
				rightButton.startAnimation(shake);
				
				return;
			}
			
			// The task reads oldPassword and newPassword from the fields assigned above, so they
			// must be set before execute.
			new PasswordChangeTask().execute();
		}
		break;
		
		case R.id.imageViewShowHidePWD:{
			// One flag drives all three fields; the class stays text and only the password
			// variation switches between visible and masked.
			passwordVisible = !passwordVisible;
			if(passwordVisible){
				oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				
				showHideIcon.setImageResource(R.drawable.pwd_show);
			} else {
				oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
				showHideIcon.setImageResource(R.drawable.pwd_hide);
			}
		}
		break;
		
		default:{
		}
		}
	}
	
	/**
	 * URL-encodes a value as UTF-8 so characters such as & or = cannot split the query string;
	 * e.g. "a&b" becomes "a%26b". If the encoding is reported unsupported, the raw value is
	 * returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	//修改密码
	private class PasswordChangeTask extends AsyncTask<Object, Void, Void>{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		Dialog progressDialog;
		LikeResponse response;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = LoadingDialogs.createLoadingDialog(ChangePasswordActivity.this);
			progressDialog.show();
			response = new LikeResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://shake.example/uc_yaoyiyao/synchronous.php?action=changepwd";
			// Parameters are appended after the URL's action query with leading ampersands; only
			// the two passwords pass through encodeParam.
			String urlParas = "&imei=" + imei + 
					"&username=" + UserPrefs.getUsername(ChangePasswordActivity.this) + 
					"&cflag=" + UserPrefs.getCflag(ChangePasswordActivity.this) + 
					"&mobile=" + UserPrefs.getMobile(ChangePasswordActivity.this) + 
					"&oldpwd=" + encodeParam(oldPassword) + 
					"&newpwd=" + encodeParam(newPassword);
			
			// Runs on the background thread; ApiHttpUtil posts the URL with this parameter string,
			// and fillFromJson copies the returned text into response.
			String result = ApiHttpUtil.postEncryptedQuery(url, urlParas);
			
			ApiHttpUtil.fillFromJson(response, result);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			
			// Only "ok" closes the screen; "no" shows the server's message and keeps the fields
			// for another try; any other status only dismisses the dialog.
			if(null!=response && "ok".equals(response.status)){
				AppUtils.showToast(ChangePasswordActivity.this, response.message);
				
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				
			} else if(null!=response && "no".equals(response.status)){
				AppUtils.showToast(ChangePasswordActivity.this, response.message);
			}
			
			return;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each statistics service is told when the screen becomes active here and when it stops in
		// onPause.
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

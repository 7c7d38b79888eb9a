/*
 * Shows the success screen after a password reset or a registration, chosen by the int extra
 * "type", and carries the username and password from its intent. The back-to-login button passes
 * those two values on through a local broadcast with action "receivedata" before closing, while
 * the title-bar back button closes without sending anything.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 验证成功
 */
public class CheckSucceedActivity extends SwipeBackActivity implements View.OnClickListener{
	//用于标题栏
	Button leftButton;
	TextView titleView;
	Button backLoginButton;	
	TextView tipsView;
	TextView messageView;
	int type;
	String username;
	String password;
	String message;
	/**
	 * Type codes compared with the "type" extra; a missing extra falls back to resetType.
	 */
	private final int resetType = 1;
	private final int registerType = 2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checksucceed);
        
        initView();    
    }

	public void initView() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", resetType);
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("pwd");
		//标题栏
		leftButton = (Button)findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		backLoginButton = (Button)findViewById(R.id.buttonBackLogin);
		backLoginButton.setOnClickListener(this);
		messageView = (TextView)findViewById(R.id.textViewMSG);
		titleView = (TextView)findViewById(R.id.textviewtitle);
		tipsView = (TextView)findViewById(R.id.textViewTips);
		// A type other than 1 or 2 matches neither branch and leaves the title, tips and message
		// view as the layout sets them.
		if(type == this.resetType){
			titleView.setText(R.string.title_activity_password_reset_suc);
			tipsView.setText(R.string.password_reset_succeed);
			
			messageView.setVisibility(View.GONE);
		} else if(type == this.registerType){
			titleView.setText(R.string.title_activity_register_suc);
			tipsView.setText(R.string.register_succeed);
			
			messageView.setVisibility(View.VISIBLE);
			message = intent.getStringExtra("message");
			// Each two-character backslash-n sequence in the text becomes a real line break; a
			// null message leaves the view's text as it was.
			if(message != null)
				messageView.setText(message.replace("\\n", "\n"));
		}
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
		
		case R.id.buttonBackLogin:{
			// Only receivers registered with LocalBroadcastManager for "receivedata" in this app
			// get it; username and pwd are null if those extras were absent.
			Intent intent = new Intent("receivedata");
			intent.setPackage(getPackageName());
			intent.putExtra("username", username);
			intent.putExtra("pwd", password);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
		break;
		
		default:{
		}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppUtils.releaseToast();
	}
}

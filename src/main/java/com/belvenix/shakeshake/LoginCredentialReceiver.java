package com.belvenix.shakeshake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginCredentialReceiver extends BroadcastReceiver
{
	final LoginActivity activity;
	
	LoginCredentialReceiver(LoginActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null intent or one without extras is ignored, as the calls below need the extras.
		if (intent == null || intent.getExtras() == null) return;
		
		activity.userName = intent.getExtras().getString("username");
		activity.userNameInput.setText(activity.userName);
		activity.password = intent.getExtras().getString("pwd");
		activity.passwordInput.setText(activity.password);
		// The credentials are stored and shown before the login task starts.
		activity.new LoginTask().execute();
	}
}

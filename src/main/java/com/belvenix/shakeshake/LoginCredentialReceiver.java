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
		// A null intent is ignored, but the extras must be present or the calls below fail.
		if (intent == null) return;
		
		activity.userName = intent.getExtras().getString("username");
		activity.userNameInput.setText(activity.userName);
		activity.password = intent.getExtras().getString("pwd");
		activity.passwordInput.setText(activity.password);
		// The credentials are stored and shown before the login task starts.
		activity.new LoginTask().execute();
	}
}

/*
 * Final profile step after registration. An empty nickname goes straight to next(). A non-empty
 * one is sent to the profile endpoint by SaveProfileTask and, when the status is ok, stored in
 * UserPrefs before next() runs. next() forwards other registrations to CheckSucceedActivity with
 * the type, username, pwd and message it received, while Weibo and WeChat registrations just close
 * the screen. After a failed save the screen stays open, so the user can retry or clear the field.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.LikeResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Last step of registration ("type", with "username"/"pwd", or a Weibo "token"): the new user
 * picks a nickname, which is saved to the profile; an empty one skips. A plain registration then
 * shows CheckSucceedActivity with the server's "message".
 */
public class InitUserProfileActivity extends SwipeBackActivity implements View.OnClickListener {

	int type;
	String username, pwd, message, token;
	EditText nicknameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_profile);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 2);
		// Missing extras leave username, pwd, message and token null; the profile query sends a
		// null username or token as an empty string.
		username = intent.getStringExtra("username");
		pwd = intent.getStringExtra("pwd");
		message = intent.getStringExtra("message");
		token = intent.getStringExtra("token");
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_init_profile);
		nicknameInput = (EditText) findViewById(R.id.editTextNickName);
		findViewById(R.id.buttonCommit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nickname = nicknameInput.getText().toString().trim();
		if ("".equals(nickname)) {
			next();
		} else {
			new SaveProfileTask().execute(nickname);
		}
	}

	void next() {
		// Weibo and WeChat sign-ups skip the success screen; every other type goes to it with the
		// extras received.
		if (type != Constant.REG_WEIBO_USER && type != Constant.REG_WECHAT_USER) {
			Intent intent = new Intent(this, CheckSucceedActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("username", username);
			intent.putExtra("pwd", pwd);
			intent.putExtra("message", message);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		// finish() runs on both paths, so this screen does not stay on the back stack behind the
		// next one.
		finish();
	}

	class SaveProfileTask extends AsyncTask<String, Void, LikeResponse> {
		Dialog dialog;
		String nickname;

		@Override
		protected void onPreExecute() {
			dialog = LoadingDialogs.create(InitUserProfileActivity.this);
			dialog.show();
		}

		@Override
		protected LikeResponse doInBackground(String... params) {
			// The nickname is kept in a field, so onPostExecute stores exactly the value that was
			// sent.
			nickname = params[0];
			LikeResponse response = new LikeResponse();
			// Only the nickname is URL-encoded, through the thread screen's encode helper; e.g. "a
			// b" is sent as "a+b".
			String query = "&source=yaoyiyao&cflag=" + UserPrefs.getChannelFlag(InitUserProfileActivity.this)
					+ "&uid=" + UserPrefs.getUserId(InitUserProfileActivity.this)
					+ "&username=" + (username == null ? "" : username) + "&token=" + (token == null ? "" : token)
					+ "&action=update&nickname=" + MicroCommunityDetailActivity_V1.encode(nickname);
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(
					"http://shake-api.example/plugin.php?id=cutv_shake:api_get_userprofile", query));
			return response;
		}

		@Override
		protected void onPostExecute(LikeResponse response) {
			dialog.dismiss();
			// The nickname is saved locally only after the server accepted it; otherwise a toast
			// is shown and the user stays here.
			if ("ok".equals(response.status)) {
				UserPrefs.saveNickname(InitUserProfileActivity.this, nickname);
				next();
			} else {
				AppUtils.showToast(InitUserProfileActivity.this,
						response.message != null ? response.message : getString(R.string.no_network));
			}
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

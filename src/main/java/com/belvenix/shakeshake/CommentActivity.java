/*
 * Lets the user write a subject and a body and submit them as a new thread in the forum named by
 * the intent extras. A click on commit checks both fields, then hands the trimmed texts to
 * PostThreadTask. That task shows a loading dialog, posts an encrypted query off the UI thread and
 * fills a ThreadResponse from the reply. Going back and a successful post both close the screen
 * with the same slide animation.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Posts a new thread to forum "id" ("type" 1: a host's forum). On success the caller gets
 * RESULT_OK with extra "status" = "ok".
 */
public class CommentActivity extends SwipeBackActivity implements View.OnClickListener {

	String forumId;
	int type;
	EditText subjectInput, messageInput;
	Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_thread);
		forumId = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		Button leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_new_thread);
		subjectInput = (EditText) findViewById(R.id.editTextTitle);
		messageInput = (EditText) findViewById(R.id.editTextContent);
		commitButton = (Button) findViewById(R.id.buttonCommit);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.buttonCommit) {
			// Both fields must contain something other than whitespace. Otherwise a toast and a
			// shake of the commit button replace the request; for example, a subject of "  " is
			// rejected.
			if (subjectInput.getText().toString().trim().length() == 0
					|| messageInput.getText().toString().trim().length() == 0) {
				AppUtils.showToastRes(this, R.string.enter_thread);
				commitButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			} else {
				// The trimmed texts arrive in doInBackground as params[0] (subject) and params[1]
				// (message).
				new PostThreadTask().execute(subjectInput.getText().toString().trim(),
						messageInput.getText().toString().trim());
			}
		}
	}

	class PostThreadTask extends AsyncTask<String, Void, MicroCommunityDetailActivity_V1.ThreadResponse> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = LoadingDialogs.create(CommentActivity.this);
			dialog.show();
		}

		@Override
		protected MicroCommunityDetailActivity_V1.ThreadResponse doInBackground(String... params) {
			MicroCommunityDetailActivity_V1.ThreadResponse result = new MicroCommunityDetailActivity_V1.ThreadResponse();
			// Type 1 posts to the host-forum endpoint. Any other value, including the default 0
			// when the extra is missing, uses MicroCommunityDetailActivity_V1's endpoint.
			String url = type == 1 ? "http://api.example/plugin.php?id=cutv_shake:api_host_liaoliao_list"
					: MicroCommunityDetailActivity_V1.API_URL;
			// Only the subject and the message pass through encode; forumId and the uid are
			// appended unchanged.
			String query = "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(CommentActivity.this)
					+ "&op=newthread&fid=" + forumId + "&uid=" + UserPrefs.getUid(CommentActivity.this)
					+ "&subject=" + MicroCommunityDetailActivity_V1.encode(params[0])
					+ "&message=" + MicroCommunityDetailActivity_V1.encode(params[1]);
			ApiHttpUtil.fillFromJson(result, ApiHttpUtil.postEncryptedQuery(url, query));
			return result;
		}

		@Override
		protected void onPostExecute(MicroCommunityDetailActivity_V1.ThreadResponse result) {
			dialog.dismiss();
			// A missing message is shown as the no-network text, so the user still gets feedback
			// when no usable reply came back.
			AppUtils.showToast(CommentActivity.this,
					result.message != null ? result.message : getString(R.string.no_network));
			// Only an "ok" status sets RESULT_OK and closes the screen. Any other status leaves
			// the typed text in place so the user can retry.
			if ("ok".equals(result.status)) {
				Intent data = new Intent();
				data.putExtra("status", result.status);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is reported to both statistics services and is paired with a matching pause
		// report in onPause.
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

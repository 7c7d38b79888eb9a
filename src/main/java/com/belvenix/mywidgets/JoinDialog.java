/*
 * Validates the two fields, disables the submit button and runs JoinTask, which posts the
 * encrypted join query off the main thread and fills a BaomingResponse. Back on the main thread
 * the button is enabled again and any server message is shown. The dialog closes only when the
 * status is "ok".
 */
package com.belvenix.mywidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.belvenix.ningbo.R;
import com.belvenix.response.BaomingResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sign-up form for an event: name and phone are sent for the logged-in user, the server's message
 * is shown, and the dialog closes once the server answers "ok".
 */
public class JoinDialog extends Dialog implements View.OnClickListener {
	private String activityId;
	private EditText nameText;
	private EditText phoneText;

	public JoinDialog(Context context, String activityId) {
		super(context);
		this.activityId = activityId;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_join);
		nameText = (EditText) findViewById(R.id.et_join_name);
		phoneText = (EditText) findViewById(R.id.et_join_phone);
		findViewById(R.id.btn_join_submit).setOnClickListener(this);
		findViewById(R.id.btn_join_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel closes the dialog at once; submit needs both fields non-empty.
		if (v.getId() == R.id.btn_join_cancel) {
			dismiss();
		} else if (TextUtils.isEmpty(nameText.getText()) || TextUtils.isEmpty(phoneText.getText())) {
			AppUtils.showToast(getContext(), "请填写姓名和手机号");
		} else {
			// Stays disabled until the answer arrives, so a second tap can't send a duplicate
			// request.
			v.setEnabled(false);
			new JoinTask(v).execute(nameText.getText().toString(), phoneText.getText().toString());
		}
	}

	private class JoinTask extends AsyncTask<String, Void, BaomingResponse> {
		private View button;

		JoinTask(View button) {
			this.button = button;
		}

		@Override
		protected BaomingResponse doInBackground(String... params) {
			BaomingResponse response = new BaomingResponse();
			try {
				// Name and phone are URL-encoded; time_str carries the current time in
				// milliseconds.
				String q = "action=join&Eid=" + activityId + "&uid=" + UserPrefs.getUid(getContext())
						+ "&name=" + URLEncoder.encode(params[0], "UTF-8") + "&telphone="
						+ URLEncoder.encode(params[1], "UTF-8") + "&time_str=" + System.currentTimeMillis();
				ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(
						"http://activity-api.example/index.php?m=Api&c=Activity&a=join", q));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaomingResponse response) {
			// Re-enabled whatever the outcome, so the user can retry after an error message.
			button.setEnabled(true);
			if (response.message != null)
				AppUtils.showToast(getContext(), response.message);
			if ("ok".equals(response.status))
				dismiss();
		}
	}
}

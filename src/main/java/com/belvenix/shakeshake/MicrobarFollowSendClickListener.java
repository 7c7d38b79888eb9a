/*
 * Validates the reply text and any attached images, makes sure a user is logged in, then starts
 * the reply task.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

final class MicrobarFollowSendClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity activity;

	MicrobarFollowSendClickListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Nothing happens when both the text and the static imgPathList are empty.
		if (activity.replyInput.getText().toString().equals("")
				&& MicrobarDetailFollowActivity.imgPathList.size() == 0)
			return;

		// For an image-only reply the text is set to a single space, so the reply carries
		// non-empty text.
		if (activity.replyInput.getText().toString().equals("")
				&& MicrobarDetailFollowActivity.imgPathList.size() > 0) {
			// 如果内容为空
			activity.replyInput.setText(" ");
		} else if (activity.replyInput.getText().toString().length() > 800) {
			// 如果内容超过800字
			AppUtils.showToast(activity.activity, "评论不能超过800字");
			return;
		}

		// The login check comes after validation. A user who is not logged in is sent to
		// LoginActivity and no reply is sent.
		if (UserPrefs.getUserId(activity.activity) < 0) {
			Intent intent = new Intent(activity.activity, LoginActivity.class);
			activity.startActivity(intent);
			return;
		};

		activity.new ReplyTask().execute();
	}

}

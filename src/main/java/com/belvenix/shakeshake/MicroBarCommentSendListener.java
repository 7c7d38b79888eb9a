/*
 * Submits a reply from the comment detail screen. Empty input is rejected with a toast; otherwise
 * a parameter string is built from the signed-in user's stored uid, username and nickname, the
 * viewed post's fields and the encoded input text. ReplySubmitTask then runs with that string and
 * the endpoint. hasMore, set by the row and reply-button listeners, picks which of two nearly
 * identical strings is sent.
 */
package com.belvenix.shakeshake;

import android.net.Uri;
import android.view.View;

import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class MicroBarCommentSendListener implements View.OnClickListener {

	final MicroBarCommentDetailActivity activity;

	MicroBarCommentSendListener(MicroBarCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the exactly empty string is rejected; text made only of spaces passes.
		if (activity.replyInput.getText().toString().equals("")) {
			AppUtils.showToast(activity, "回复内容不能为空");
		} else {

			// The two branches differ only in Uid1: it is left empty when hasMore is true, and it
			// is the post's authorid otherwise.
			if (activity.hasMore) {
				// Only the message goes through Uri.encode, so its & and = characters cannot split
				// the parameter string; every other value is concatenated as it stands.
				String params = "&action=discustiezi&cflag=szws&Uid="
						+ UserPrefs.getUid(activity.getApplicationContext())
						+ "&username1=" + activity.post.author + "&Uid1="
						+ "&username="
						+ UserPrefs.getUsername(activity.getApplicationContext()) + "&nickname="
						+ UserPrefs.getNickname(activity.getApplicationContext()) + "&message="
						+ Uri.encode(activity.replyInput.getText().toString())
						+ "&Opid=&pid=" + activity.post.pid + "&tid="
						+ activity.post.tid + "&fid=" + activity.post.fid
						+ "&gid=" + activity.sourceId
						+ "&image=&ip=192.168.111.149&picid=";

				// The task receives the activity and its replyResponse; execute gets the parameter
				// string first and the endpoint second.
				activity.new ReplySubmitTask(activity, activity.replyResponse).execute(params,
						"http://api.broadcaster.example/index.php?m=Api&c=Weiba&a=discustiezi");
			} else {
				String params = "&action=discustiezi&cflag=szws&Uid="
						+ UserPrefs.getUid(activity.getApplicationContext())
						+ "&username1=" + activity.post.author + "&Uid1="
						+ activity.post.authorid + "&username="
						+ UserPrefs.getUsername(activity.getApplicationContext()) + "&nickname="
						+ UserPrefs.getNickname(activity.getApplicationContext()) + "&message="
						+ Uri.encode(activity.replyInput.getText().toString())
						+ "&Opid=&pid=" + activity.post.pid + "&tid="
						+ activity.post.tid + "&fid=" + activity.post.fid
						+ "&gid=" + activity.sourceId
						+ "&image=&ip=192.168.111.149&picid=";
				activity.new ReplySubmitTask(activity, activity.replyResponse).execute(params,
						"http://api.broadcaster.example/index.php?m=Api&c=Weiba&a=discustiezi");
			}
		}
	}
}

/*
 * Handles the result of a comment-list request for the player screen. On success it replaces the
 * shared comment list with the returned page and redraws it. On failure it shows the error text
 * and turns off pull-to-load-more.
 */
package com.belvenix.shakeshake;

import android.util.Log;
import android.widget.Toast;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.CommentResponse;

class CommentListCallback extends AdapterCallBack {

	final TVPlayerActivity activity;

	CommentListCallback(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Log.d(activity.TAG, "CommentList-o:" + t.toString());
		if (t != null) {
			CommentResponse response = (CommentResponse) t;
			// An empty page leaves the comments already shown in place instead of clearing them.
			if (!response.getData().isEmpty()) {
				activity.comments.clear();
				activity.comments.addAll(response.getData());
				activity.refreshComments();
			}
		}
		// The refresh indicator stops on every success, whether or not new comments arrived.
		activity.stopRefresh();
	}

	@Override
	public void onFailure(Object t) {
		super.onFailure(t);
		Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
		activity.stopRefresh();
		activity.commentList.setPullLoadEnable(false);
	}
}

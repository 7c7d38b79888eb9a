/*
 * Reply button handler that resets the reply box to a top-level reply: hasMore becomes true and
 * the input is cleared, the same as tapping row 0.
 */
package com.belvenix.shakeshake;

import android.view.View;

class MicroBarCommentReplyClickListener implements View.OnClickListener {

	final MicroBarCommentDetailActivity activity;

	MicroBarCommentReplyClickListener(MicroBarCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hasMore = true;
		activity.replyInput.setText("");
	}
}

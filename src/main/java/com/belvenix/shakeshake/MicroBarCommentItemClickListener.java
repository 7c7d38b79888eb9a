/*
 * Handles taps in the comment detail list. Row 0 switches the reply box to a top-level reply; any
 * other row prefills the box with a reply prefix naming that sub-comment's poster and raises the
 * keyboard.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;

class MicroBarCommentItemClickListener implements AdapterView.OnItemClickListener {

	final MicroBarCommentDetailActivity activity;

	MicroBarCommentItemClickListener(MicroBarCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position == 0) {
			activity.hasMore = true;
			activity.replyInput.setText("");
		} else {
			activity.hasMore = false;
			// Rows are offset by one, so row 3 reads subComments index 2; the nickname is shown
			// when it is non-null and non-empty, otherwise the author field is used.
			activity.replyInput
					.setText("回复  "
							+ (activity.subComments.get(position - 1).nickname != null && !activity.subComments
									.get(position - 1).nickname.equals("") ? activity.subComments
									.get(position - 1).nickname
									: activity.subComments.get(position - 1).author)
							+ "：");
			activity.showKeyboard();
		}
	}

}

/*
 * Recolours the send control as the comment is typed: blue while the comment input holds any
 * character, grey when it is empty.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvenix.ningbo.R;

class CommentInputWatcher implements TextWatcher {

	final TVPlayerActivity activity;

	CommentInputWatcher(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the input's whole current text rather than the s argument, so a comment of only
		// spaces still counts as non-empty.
		if (activity.commentInput.getText().toString().length() > 0) {
			activity.sendView.setTextColor(activity.getResources().getColor(
					R.color.bluecolor));
		} else {
			activity.sendView.setTextColor(activity.getResources().getColor(
					R.color.graycolor2));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

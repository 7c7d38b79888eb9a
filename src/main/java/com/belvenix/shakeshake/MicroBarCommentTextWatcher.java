/*
 * Text watcher for the comment reply box whose three callbacks all have empty bodies, so attaching
 * it does not change how typed text is handled.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;

class MicroBarCommentTextWatcher implements TextWatcher{

	final MicroBarCommentDetailActivity activity;
	MicroBarCommentTextWatcher(MicroBarCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}

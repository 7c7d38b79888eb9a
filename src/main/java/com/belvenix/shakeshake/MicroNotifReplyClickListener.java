/*
 * Reply button on a notice row. The view tag holds the row index, which picks the notice whose
 * username prefixes the reply input. The reply bar is shown, the cursor moves to the end and the
 * keyboard opens on the input.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

class MicroNotifReplyClickListener implements View.OnClickListener {

	final MicrNotifActivity.NoticeAdapter adapter;

	MicroNotifReplyClickListener(MicrNotifActivity.NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		adapter.activity.replyLayout.setVisibility(View.VISIBLE);
		adapter.activity.replyInput.setText(" 回复   "+ adapter.activity.notices.get(index).username + " : ");
		Editable ea =  adapter.activity.replyInput.getText();
		// Placing the selection at the end lets typing continue after the prefix rather than
		// before it.
		Selection.setSelection(ea, ea.length());
		adapter.activity.replyInput.setFocusable(true);
		adapter.activity.replyInput.setFocusableInTouchMode(true);
		adapter.activity.replyInput.requestFocus();
		adapter.activity.replyInput.findFocus();
		adapter.activity.inputMethodManager.showSoftInput(adapter.activity.replyInput, 2);
	}
}

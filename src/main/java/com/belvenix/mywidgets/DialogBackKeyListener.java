/*
 * Closes the given dialog when Back is pressed and reports that key as consumed.
 */
package com.belvenix.mywidgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	private final Dialog dialog;

	DialogBackKeyListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		// Only the first event of a held Back key acts; its auto-repeats fall through and return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog.dismiss();
			return true;
		}
		return false;
	}
}

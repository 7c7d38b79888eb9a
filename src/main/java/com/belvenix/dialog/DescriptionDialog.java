/*
 * An AlertDialog whose title, message and single confirm button all come from string resources.
 * The button has no listener, so a tap just closes the dialog.
 */
package com.belvenix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvenix.ningbo.R;

/**
 * Explains how the shake game works.
 */
public class DescriptionDialog extends AlertDialog {

	public DescriptionDialog(Context context) {
		super(context);
		setTitle(R.string.shake_description_title);
		setMessage(context.getString(R.string.shake_description));
		setButton(BUTTON_POSITIVE, context.getString(R.string.shake_description_ok),
				(DialogInterface.OnClickListener) null);
	}
}

/*
 * Builds one sheet row in code: a left icon and a 16sp label with 12dp padding (24 px on a
 * density-2 screen), and the same amount as the gap between icon and text.
 */
package com.belvenix.actionsheet;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One row of an action sheet: an icon and its label.
 */
public class ActionSheetItem extends TextView {

	public ActionSheetItem(Context context, int iconRes, String text) {
		super(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER_VERTICAL);
		setCompoundDrawablePadding(pad);
		setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		setTextSize(16);
		setTextColor(0xFF333333);
		setText(text);
	}
}

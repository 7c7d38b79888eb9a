/*
 * Builds a new untitled loading dialog in code on each call; the caller shows and dismisses it.
 * createDialog and createLoadingDialog return the same kind of dialog.
 */
package com.belvenix.mywidgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "loading" dialog: a spinner and a line of text. Back dismisses it.
 */
public class LoadingDialogs {

	public static Dialog create(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, used around the layout and between the spinner and the text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		// Outside touches don't close it, leaving dismissal to the caller or the key listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
		return dialog;
	}

	public static Dialog createDialog(Context context) {
		return create(context);
	}

	public static Dialog createLoadingDialog(Context context) {
		return create(context);
	}
}

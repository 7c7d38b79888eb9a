package com.belvenix.mywidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.ningbo.R;

/**
 * Popup with a message and an OK button. A touch outside closes it only when outsideDismiss is
 * set.
 */
public class MessagePopupWindow extends BasePopup implements View.OnClickListener {

	public MessagePopupWindow(Context context, boolean outsideDismiss, String message) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_message, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, outsideDismiss);
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_popup_message)).setText(message);
		view.findViewById(R.id.btn_popup_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

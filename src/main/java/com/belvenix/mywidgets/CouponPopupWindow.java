/*
 * Inflates the coupon layout into a full-width popup and writes the given code into its code text
 * view. The popup closes on an outside touch or its close button; the caller places it with
 * showAtLocation.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenix.ningbo.R;

/**
 * Shows a coupon's code large enough to be read out or typed at the counter.
 */
public class CouponPopupWindow extends BasePopup implements View.OnClickListener {

	public CouponPopupWindow(Context context, String code) {
		// No parent is passed, since the popup window hosts the view.
		super(LayoutInflater.from(context).inflate(R.layout.popup_coupon, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_coupon_code)).setText(code);
		view.findViewById(R.id.btn_coupon_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

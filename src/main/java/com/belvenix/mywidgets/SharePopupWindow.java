package com.belvenix.mywidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenix.ningbo.R;

/**
 * Bottom popup of share targets (WeChat friend, WeChat moments, SMS); the caller's listener
 * handles them by view id. "取消" closes it.
 */
public class SharePopupWindow extends BasePopup implements View.OnClickListener {

	public SharePopupWindow(Context context, View.OnClickListener shareListener) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.WX_Fd).setOnClickListener(shareListener);
		view.findViewById(R.id.WX_Cri).setOnClickListener(shareListener);
		view.findViewById(R.id.share_mess).setOnClickListener(shareListener);
		view.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}

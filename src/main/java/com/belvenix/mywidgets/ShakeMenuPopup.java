/*
 * Popup menu of twelve tappable rows plus a close button, all wired to this listener at
 * construction. A click dispatches on the view id. Fragment rows switch or show fragments in the
 * hosting FrameActivity and dismiss the popup. Rows that start another activity leave it showing,
 * except the one navigating by type 8. Two rows open WebViewActivity with a fixed URL and title.
 * The context must be that FrameActivity for fragment rows and an Activity for the rest.
 */
package com.belvenix.mywidgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvenix.myfragment.FrameActivity;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.PeopleShowActivity;
import com.belvenix.shakeshake.ShakeActivity;
import com.belvenix.shakeshake.ShoppingActivity;
import com.belvenix.shakeshake.UGCActivity_V1;
import com.belvenix.shakeshake.WebViewActivity;
import com.belvenix.util.AppUtils;
import com.belvenix.util.IntentUtil;

public class ShakeMenuPopup extends PopupWindow implements View.OnClickListener {
	private LinearLayout layout1, layout2, layout3, layout21, layout22,
			layout23, layout31, layout32, layout33, layout41, layout42,
			layout43;
	private ImageView closeButton;
	/**
	 * Records whether fragment 2 has been switched to through this popup. The first tap on row 21
	 * or 22 switches to it; later taps only show one of its children.
	 */
	private boolean fragmentOpened = false;
	private Context context;

	/**
	 * The view must contain every id looked up in initViews, or wiring the listeners fails with a
	 * NullPointerException.
	 */
	public ShakeMenuPopup(Context context, View view, int width, int height) {
		super(view, width, height);
		this.context = context;
		initViews(view);
	}

	private void initViews(View view) {
		layout1 = (LinearLayout) view.findViewById(R.id.ll_1);
		layout1.setOnClickListener(this);
		layout2 = (LinearLayout) view.findViewById(R.id.ll_2);
		layout2.setOnClickListener(this);
		layout3 = (LinearLayout) view.findViewById(R.id.ll_3);
		layout3.setOnClickListener(this);
		layout21 = (LinearLayout) view.findViewById(R.id.ll_21);
		layout21.setOnClickListener(this);
		layout22 = (LinearLayout) view.findViewById(R.id.ll_22);
		layout22.setOnClickListener(this);
		layout23 = (LinearLayout) view.findViewById(R.id.ll_23);
		layout23.setOnClickListener(this);
		layout31 = (LinearLayout) view.findViewById(R.id.ll_31);
		layout31.setOnClickListener(this);
		layout32 = (LinearLayout) view.findViewById(R.id.ll_32);
		layout32.setOnClickListener(this);
		layout33 = (LinearLayout) view.findViewById(R.id.ll_33);
		layout33.setOnClickListener(this);
		layout41 = (LinearLayout) view.findViewById(R.id.ll_41);
		layout41.setOnClickListener(this);
		layout42 = (LinearLayout) view.findViewById(R.id.ll_42);
		layout42.setOnClickListener(this);
		layout43 = (LinearLayout) view.findViewById(R.id.ll_43);
		layout43.setOnClickListener(this);
		closeButton = (ImageView) view.findViewById(R.id.close);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_1:
			((FrameActivity) context).switchFragment1(6);
			this.dismiss();
			break;
		case R.id.ll_2:
			IntentUtil.startActivity((Activity) context, ShakeActivity.class);
			break;
		case R.id.ll_3:
			IntentUtil
					.startActivity((Activity) context, UGCActivity_V1.class);
			break;
		case R.id.ll_21:
			if (fragmentOpened)
				((FrameActivity) context).showChildFragment(2, false);
			else {
				fragmentOpened = true;
				// Set only on the first open through row 21, never through row 22.
				AppUtils.isUpdating = true;
				((FrameActivity) context).switchFragment1(2);
			}
			this.dismiss();
			break;
		// Same flow as row 21, but it asks for the child with true and leaves the updating flag
		// untouched.
		case R.id.ll_22:
			if (fragmentOpened)
				((FrameActivity) context).showChildFragment(2, true);
			else {
				fragmentOpened = true;
				((FrameActivity) context).switchFragment1(2);
			}
			this.dismiss();
			break;
		case R.id.ll_23:
			IntentUtil.startActivity((Activity) context,
					PeopleShowActivity.class);
			break;
		// Uses showChildFragment1 with index 0, unlike the rows above, then dismisses.
		case R.id.ll_32:
			((FrameActivity) context).showChildFragment1(0);
			this.dismiss();
			break;
		case R.id.ll_31:
			IntentUtil.navigateByType((Activity) context, 8);
			this.dismiss();
			break;
		case R.id.ll_33:
			IntentUtil
					.startActivity((Activity) context, ShoppingActivity.class);
			break;
		case R.id.ll_43:
			IntentUtil.navigateByType((Activity) context, 44);
			break;
		case R.id.ll_41: {
			Bundle bundle = new Bundle();
			// The URL, title and a false share flag go to WebViewActivity as extras; the popup
			// stays open.
			bundle.putString("url", "http://volunteer.app.example");
			bundle.putString("title", "城管义工");
			bundle.putBoolean("isShare", false);
			IntentUtil.startActivityWithExtras((Activity) context,
					WebViewActivity.class, bundle);
			break;
		}
		case R.id.ll_42: {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://ljfl.app.example");
			bundle.putString("title", "垃圾分类");
			bundle.putBoolean("isShare", false);
			IntentUtil.startActivityWithExtras((Activity) context,
					WebViewActivity.class, bundle);
			break;
		}
		case R.id.close:
			this.dismiss();
			break;
		// Clicks from any other id do nothing.
		default:
			;
		}
	}
}

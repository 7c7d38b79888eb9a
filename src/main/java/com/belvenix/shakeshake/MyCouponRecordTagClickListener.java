/*
 * Shows a coupon popup, built from the tapped view's tag, centred over the activity's main view.
 */
package com.belvenix.shakeshake;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvenix.mywidgets.CouponPopupWindow;
import com.belvenix.ningbo.R;

final class MyCouponRecordTagClickListener implements OnClickListener {

	final MyCouponRecordActivity activity;
	
	MyCouponRecordTagClickListener(MyCouponRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String or null. Any other type makes the cast throw.
		String tag = (String) v.getTag();
		CouponPopupWindow window = new CouponPopupWindow(activity, tag);
		// Offsets 0, 0 with Gravity.CENTER centre the popup in the window that holds R.id.main.
		window.showAtLocation(activity.findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

}

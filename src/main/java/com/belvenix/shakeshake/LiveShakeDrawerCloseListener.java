/*
 * When the drawer closes, sets the handle to the up arrow drawable and slides the title bar back
 * into place.
 */
package com.belvenix.shakeshake;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer.OnDrawerCloseListener;

import com.belvenix.ningbo.R;

class LiveShakeDrawerCloseListener implements OnDrawerCloseListener
{
	final LiveShakeActivity activity;

	LiveShakeDrawerCloseListener(LiveShakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed()
	{
		activity.handleButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.shake_report_dragger_up));
		
		// Y moves from -1.0, one own height up, to 0 over 200 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		// fillAfter is false, so once the animation ends the bar is drawn at its laid-out place.
		animation.setFillAfter(false);
		activity.titleBar.startAnimation(animation);
	}
}

/*
 * When the drawer opens, sets the handle to the down arrow drawable and slides the title bar up
 * out of view.
 */
package com.belvenix.shakeshake;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer.OnDrawerOpenListener;

import com.belvenix.ningbo.R;

class LiveShakeDrawerOpenListener implements OnDrawerOpenListener
{
	final LiveShakeActivity activity;

	LiveShakeDrawerOpenListener(LiveShakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened()
	{
		activity.handleButton.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.shake_report_dragger_down));

		// Y moves from 0 to -1.0, one own height up, over 200 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(200);
		// fillAfter is true, so the bar stays drawn in the raised place until the close animation
		// replaces it.
		animation.setFillAfter(true);
		activity.titleBar.startAnimation(animation);
	}
}

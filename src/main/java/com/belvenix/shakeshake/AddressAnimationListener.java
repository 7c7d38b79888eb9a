/*
 * Finishes a step back in the address picker once a hide animation ends. It reads
 * activity.selectedLevel and which animation ended, then hides the breadcrumb buttons and shows
 * the province or city names again in the list. All state is read from and written to the
 * activity's fields, so the level must hold its new value by the time the animation ends.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class AddressAnimationListener implements AnimationListener
{
	final AddressActivity activity;

	AddressAnimationListener(AddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// At level 0 only the end of provinceHideAnimation matters, and any other animation ending
		// here changes nothing.
		if (activity.selectedLevel == 0)
		{
			if (animation == activity.provinceHideAnimation)
			{
				activity.cityButton.setVisibility(View.GONE);
				activity.provinceButton.setVisibility(View.GONE);
				
				// Each step back builds a new inner adapter over the stored name array and does
				// not reuse the old adapter.
				activity.adapter = activity.new AddressAdapter(activity.provinceNames);
				activity.listView.setAdapter(activity.adapter);
			}
		}
		else if (activity.selectedLevel == 1)
		{
			// At level 1 the province breadcrumb stays visible, so only the city button is hidden.
			if (animation == activity.cityHideAnimation)
			{
				activity.cityButton.setVisibility(View.GONE);

				activity.adapter = activity.new AddressAdapter(activity.cityNames);
				activity.listView.setAdapter(activity.adapter);
			}
		}
	}
}

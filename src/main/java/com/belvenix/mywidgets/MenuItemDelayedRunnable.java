package com.belvenix.mywidgets;

import android.view.View;

class MenuItemDelayedRunnable implements Runnable {
	final MenuItemClickListener outer;
	private final PathView.OnItemClickListener callback;
	private final View view;
	private final int delay;

	MenuItemDelayedRunnable(MenuItemClickListener o, PathView.OnItemClickListener callback1,
			View view1, int i) {
		outer = o;
		callback = callback1;
		view = view1;
		delay = i;
	}

	/**
	 * Runs after the item animation on the thread that posted it, passing the clicked view and the
	 * int given to MenuItemClickListener.
	 */
	@Override
	public void run() {
		callback.onItemClick(view, delay);
	}
}

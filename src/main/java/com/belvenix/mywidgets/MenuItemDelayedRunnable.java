package com.belvenix.mywidgets;

import android.view.View;

class MenuItemDelayedRunnable implements Runnable {
	final MenuItemClickListener outer;
	private final PathView.OnItemClickListener callback;
	private final View view;
	private final int index;

	MenuItemDelayedRunnable(MenuItemClickListener outer, PathView.OnItemClickListener callback,
			View view, int index) {
		this.outer = outer;
		this.callback = callback;
		this.view = view;
		this.index = index;
	}

	/**
	 * Runs after the item animation on the thread that posted it, passing the clicked view and its
	 * index.
	 */
	@Override
	public void run() {
		callback.onItemClick(view, index);
	}
}

/*
 * Runnable that loads comments for the current article, passing the arguments 0 and 5.
 */
package com.belvenix.shakeshake;

class DelayedLoadRunnable implements Runnable {

	final TVPlayerActivity activity;

	DelayedLoadRunnable(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadComments(activity.articleId, 0, 5);
	}

}

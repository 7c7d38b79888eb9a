/*
 * On a player error, wakes one thread waiting on the activity's lock object and returns true to
 * report the error as handled.
 */
package com.belvenix.shakeshake;

import com.baidu.cyberplayer.core.BVideoView;

class PlayerErrorListener implements BVideoView.OnErrorListener{
	final NewsArticleDetailsActivity activity;

	PlayerErrorListener(NewsArticleDetailsActivity activity) {
		this.activity = activity;
	}

	public boolean onError(int arg0, int arg1) {
		synchronized (activity.lock) {
			activity.lock.notify();
		}
		return true;
	}

}

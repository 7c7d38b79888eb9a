/*
 * On any player error, wakes one thread waiting on DirectFragment's lock and returns true.
 */
package com.belvenix.myfragment;

import com.baidu.cyberplayer.core.BVideoView;

class PlayerErrorListener implements BVideoView.OnErrorListener {
	final DirectFragment fragment;
	PlayerErrorListener(DirectFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onError(int what, int extra) {
		// notify requires holding the lock's monitor, hence the synchronized block.
		synchronized (fragment.lock) {
			fragment.lock.notify();
			return true;
		}
	}
}

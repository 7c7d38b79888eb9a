/*
 * Reloads the article list from page 1, clearing it first, when the pull-down listener runs it
 * after its delay.
 */
package com.belvenix.myfragment;

class ReloadTask implements Runnable {
	final RefreshListener2 outerListener;
	
	ReloadTask(RefreshListener2 outerListener){
		this.outerListener = outerListener;
	}

	@Override
	public void run() {
		outerListener.fragment.loadArticles(true);
	}
}

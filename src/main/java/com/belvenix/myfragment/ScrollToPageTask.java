/*
 * Applies CitywideFragment's stored currentPage to its ViewPager. scrollToPage posts it, so
 * viewPager must exist by the time it runs.
 */
package com.belvenix.myfragment;

class ScrollToPageTask implements Runnable{
	final CitywideFragment fragment;
	ScrollToPageTask(CitywideFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.viewPager.setCurrentItem(fragment.currentPage);
	}
}

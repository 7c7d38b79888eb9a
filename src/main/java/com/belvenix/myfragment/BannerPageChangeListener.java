/*
 * Keeps the dot indicator and the banner caption in step with the pager. Only page selection is
 * handled, and the page index serves both as a radio button id and as a lunbo index.
 */
package com.belvenix.myfragment;

import android.support.v4.view.ViewPager;

//幻灯片翻页监听器
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
		final HomePageFragment outer;

		BannerPageChangeListener(HomePageFragment homePageFragment) {
			outer = homePageFragment;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) 
		{
			// The radio buttons were given ids 0..n-1 in bindData, so the page position checks the
			// matching dot.
			outer.radioGroup.check(arg0);
			
			if(outer.homePageResponse!=null && outer.homePageResponse.lunbo!=null && outer.homePageResponse.lunbo.length>0)
				outer.bannerTitle.setText(outer.homePageResponse.lunbo[arg0].title);
		}
	}

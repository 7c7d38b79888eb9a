/*
 * Keeps the banner indicator and title in step with the pager: each page selection checks the
 * matching radio button and shows the title of the article tagged on that page's image.
 */
package com.belvenix.myfragment;

import android.support.v4.view.ViewPager;

import com.belvenix.net.dto.ArticlesDto;

class BannerPageChangeListener3 implements ViewPager.OnPageChangeListener {
	final NewsChannelFragment2 fragment;
	
	BannerPageChangeListener3(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Indicator ids were set to the page indexes in showBanners, so checking by position
		// selects the matching button.
		fragment.indicatorGroup.check(position);
		ArticlesDto art = (ArticlesDto) fragment.bannerViews.get(position).getTag();
		fragment.titleText.setText(art.getTitle());
	}

}

/*
 * Advances the banner pager on each timer message with what == 1. It moves back and forth between
 * the first and last pages instead of wrapping, then lets the notice switcher rotate. The
 * fragment's bannerReverse keeps the direction between messages.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

//幻灯片处理消息
class BannerHandler extends Handler {
	final HomePageFragment outer;

	BannerHandler(HomePageFragment homePageFragment) {
		outer = homePageFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1)
		{
			if(outer.bannerReverse)
			{
				// At index 0 going backward, the direction flips and the pager steps forward to 1.
				// Going forward with 3 pages from index 2, 2+1 >= 3 flips it and the pager steps
				// back to 1.
				if(outer.bannerPager.getCurrentItem()-1<=-1)
				{
					outer.bannerReverse = false;
					outer.bannerPager.setCurrentItem(outer.bannerPager.getCurrentItem()+1);
				}
				else
				{
					outer.bannerPager.setCurrentItem(outer.bannerPager.getCurrentItem()-1);
				}
			}
			else
			{
				if(outer.bannerPager.getCurrentItem()+1>=outer.bannerPager.getAdapter().getCount())
				{
					outer.bannerReverse = true;
					outer.bannerPager.setCurrentItem(outer.bannerPager.getCurrentItem()-1);
				}
				else
				{
					outer.bannerPager.setCurrentItem(outer.bannerPager.getCurrentItem()+1);
				}
			}
			
			//轮换通告
			outer.rotateNotice();
		}
	}
}

/*
 * Opens the tapped banner slide. The view's id is its index in lunbo, set in bindData; that entry
 * becomes currentBanner before its article is queried.
 */
package com.belvenix.myfragment;

import android.view.View;

//幻灯片图片点击
class BannerClickListener implements View.OnClickListener {
	final HomePageFragment outer;

	BannerClickListener(HomePageFragment homePageFragment) {
		outer = homePageFragment;
	}

	@Override
	public void onClick(View v) {
		if(outer.homePageResponse!=null && outer.homePageResponse.lunbo!=null && outer.homePageResponse.lunbo.length>0){
			// The id was set to the slide's lunbo index in bindData, so it maps straight back to
			// the array entry.
			int index = v.getId();
			outer.currentBanner = outer.homePageResponse.lunbo[index];					
			outer.queryBannerArticle(outer.currentBanner.id);														
		}
	}}

/*
 * Opens the article behind the banner image the user taps.
 */
package com.belvenix.myfragment;

import android.view.View;

class BannerClickListener2 implements View.OnClickListener {

	final HomePageFragment2 fragment;

	BannerClickListener2(final HomePageFragment2 host) {
		fragment = host;
	}

	@Override
	public void onClick(View v) {
		if (fragment.homePageInfo != null
				&& fragment.homePageInfo.data != null
				&& fragment.homePageInfo.data.length > 0) {
			// Each banner ImageView's id was set to its index in homePageInfo.data, so the id
			// picks the tapped entry.
			int currentId = v.getId();
			fragment.openArticle(fragment.homePageInfo.data[currentId].id,
					fragment.homePageInfo.data[currentId].out_url);
		}
	}
}

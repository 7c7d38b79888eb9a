/*
 * Opens the article details screen for a tapped banner image, reading the article from the view's
 * tag and passing its id, the channel name and the show-title flag.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;

class BannerClickListener3 implements View.OnClickListener {
	final NewsChannelFragment2 fragment;
	
	BannerClickListener3(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// showBanners sets each banner ImageView's tag to its ArticlesDto, so the cast holds for
		// those views.
		ArticlesDto art = (ArticlesDto) v.getTag();
		Intent it = new Intent(fragment.activity, NewsArticleDetailsActivity.class);
		it.putExtra("tid", String.valueOf(art.getId()));
		 it.putExtra("fenlei", fragment.channel.getName());
		 it.putExtra("isShowTitle", true);
		 fragment.startActivity(it);
	}
	
}

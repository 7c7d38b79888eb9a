/*
 * Opens the article details screen when a row of the channel's article list is tapped, passing the
 * article id as a string, the channel name and a flag to show the title.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final NewsChannelFragment2 fragment;
	
	ArticleItemClickListener(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped because the fragment's header view sits at the top of the list and
		// carries no article.
		if (position == 0) {
			return;
		}
		ArticlesDto articlesDto = (ArticlesDto) parent.getItemAtPosition(position);
		Intent intent = new Intent(fragment.activity, NewsArticleDetailsActivity.class);
		intent.putExtra("tid", String.valueOf(articlesDto.getId()));
		intent.putExtra("fenlei", fragment.channel.getName());
		intent.putExtra("isShowTitle", true);
		fragment.startActivity(intent);
	}
}

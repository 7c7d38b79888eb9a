/*
 * Handles a tap on a hot-news row. It stores the row's item as selectedNews, which
 * ArticleQueryCallback reads later, and queries that article by its numeric id converted to a
 * string.
 */
package com.belvenix.myfragment;

import android.view.View;
import android.widget.AdapterView;

import com.belvenix.response.HotNews;

//新闻列表项点击
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageFragment outer;

	NewsItemClickListener(HomePageFragment homePageFragment) {
		outer = homePageFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The item comes from NewsAdapter.getItem, which returns the HotNews at that position.
		outer.selectedNews = (HotNews)parent.getItemAtPosition(position);
		outer.queryArticle(Long.toString(outer.selectedNews.id));
	}
}

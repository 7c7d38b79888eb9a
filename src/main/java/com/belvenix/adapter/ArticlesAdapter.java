/*
 * Feeds article records into a grid. setArticles swaps in a list and triggers a redraw, getCount
 * and getItem read that same list, and getView fills one cell with the article's title and image.
 * Cells are recycled through a holder kept in the view tag. Fields are written only when present,
 * so a reused cell whose article lacks a title or image keeps what the previous article left
 * there.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.ImageLoader;

import java.util.ArrayList;

public class ArticlesAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	ArrayList<ArticlesDto> articles = new ArrayList<ArticlesDto>();
	ImageLoader imageLoader = new ImageLoader();
	
	public ArticlesAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so the adapter and the caller share it
	 * from here on.
	 */
	public void setArticles(ArrayList<ArticlesDto> articles){
		this.articles = articles;
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.gridview_item_tv_player, null);
			holder = new ArticleViewHolder(convertView);
			// Caching the holder on the tag lets a recycled cell skip the view lookups.
			convertView.setTag(holder);
		}else {
			holder = (ArticleViewHolder)convertView.getTag();
		}

		final ArticlesDto article = articles.get(position);
		if(article != null && article.getTitle() != null){
			holder.title.setText(article.getTitle());
		}
		if (article!=null && article.getIndex_img()!=null) {
			imageLoader.displayImage(article.getIndex_img(), holder.image);
		}


		return convertView;
	}
	
	
	class ArticleViewHolder {
		ImageView image;
		TextView title;
		public ArticleViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.iv_video_img);
			title = (TextView) view.findViewById(R.id.tv_video_title);
		}
	}

}

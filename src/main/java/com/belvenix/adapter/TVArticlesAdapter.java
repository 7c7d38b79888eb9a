/*
 * Shows each ArticlesDto's title in a one-line platform list row; setArticles replaces the whole
 * list and refreshes the attached list view.
 */
package com.belvenix.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.net.dto.ArticlesDto;

/** A column's episodes as a list of titles (the radio columns). */
public class TVArticlesAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before the first setArticles.
	 */
	ArrayList<ArticlesDto> articles = new ArrayList<ArticlesDto>();

	public TVArticlesAdapter(Context context) {
		this.context = context;
	}

	public void setArticles(ArrayList<ArticlesDto> articles) {
		// Keeps the caller's list object itself, so later edits to it appear only after another
		// notify.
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
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a recycled row already has its text1
			// view.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(articles.get(position).getTitle());
		return convertView;
	}
}

/*
 * Shows news items as rows with a thumbnail, title, description and a video marker, with data
 * appended through the base class's addItems. The thumbnail is loaded through the app-wide bitmap
 * utility from MyApplication. The marker is shown whenever the item has any media type.
 */
package com.belvenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.app.MyApplication;
import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.ningbo.R;

public class NewsAdapter extends BaseListAdapter<ArticlesDto> {

	public NewsAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder newsViewHolder;
		if (convertView == null) {
			newsViewHolder = new NewsViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(R.layout.tvnews_list_item, null);
			newsViewHolder.image = (ImageView) convertView.findViewById(R.id.imageViewPic);
			newsViewHolder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
			newsViewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
			newsViewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(newsViewHolder);
		} else {
			newsViewHolder = (NewsViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility, so a recycled row never keeps the previous item's marker.
		if (items.get(position).getMedia_type() != null) {
			newsViewHolder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			newsViewHolder.videoIcon.setVisibility(View.GONE);
		}
		
		// Every bind passes the item's image address and the row's image view to the shared loader
		// again.
		MyApplication.getInstance().getBitmapUtils().display(newsViewHolder.image, items.get(position).getIndex_img());
		newsViewHolder.title.setText(items.get(position).getTitle());
		newsViewHolder.desc.setText(items.get(position).getDescription());
		return convertView;
	}

	class NewsViewHolder {
		ImageView image;
		TextView title;
		ImageView videoIcon;
		TextView desc;
	}
}

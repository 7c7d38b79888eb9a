/*
 * Lists goods cells from items and returns one shared FooterView for a null entry. The footer gets
 * its own view type and is disabled, so it is never recycled as a goods cell and never clickable.
 * Each goods picture gets clickListener and its position as view id, so the listener can find the
 * item. footerShown and the footer status are only stored or passed on; the owner adds or removes
 * the null entry itself.
 */
package com.belvenix.footerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ShopListItemInfo;
import com.belvenix.util.ImageLoader;

import java.util.List;

/**
 * Goods cells; a null entry at the end of the list stands for the "load more" footer. The picture
 * of each cell carries its list position as id for the click listener.
 */
public class FooterViewAdapter extends BaseAdapter {
	private Context context;
	private List<ShopListItemInfo> items;
	private ImageLoader imageLoader;
	private View.OnClickListener clickListener;
	/**
	 * Created once; the same instance is returned for every null entry.
	 */
	private FooterView footerView;
	private boolean footerShown;

	public FooterViewAdapter(Context context, List<ShopListItemInfo> items, ImageLoader imageLoader,
			View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.clickListener = clickListener;
		footerView = new FooterView(context);
	}

	public boolean isFooterShown() {
		return footerShown;
	}

	public void setFooterShown(boolean shown) {
		footerShown = shown;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setFooterStatus(int status) {
		footerView.setStatus(status);
	}

	public void setState(int state) {
		setFooterStatus(state);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 1 is the footer and type 0 a goods cell, so a recycled goods row is never handed in
		// for the footer, or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position) == null ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return items.get(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopListItemInfo item = items.get(position);
		if (item == null)
			return footerView;
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.footerview_item, parent, false);
			holder = new Holder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			// Set once when the cell is made; the id set below changes on each bind.
			holder.picture.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Overwrites the picture's id with the position on every bind; for example, the third
		// cell's picture gets id 2.
		holder.picture.setId(position);
		imageLoader.displayImage(item.att, holder.picture);
		holder.name.setText(item.name);
		holder.price.setText("积分：" + item.ext_price);
		return convertView;
	}

	static class Holder {
		ImageView picture;
		TextView name;
		TextView price;
	}
}

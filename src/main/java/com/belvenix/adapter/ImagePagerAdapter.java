/*
 * Pages through a caller-supplied list of image views and uses each ImageView itself as the page
 * object, so isViewFromObject is a plain identity check.
 */
package com.belvenix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	
	private List<ImageView> images;
	
	public void setImages(List<ImageView> imgs) {
		this.images = imgs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give a count of zero.
		return images != null && images.size() != 0 ? images.size() : 0;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		/** Views are only removed when at least three images are present */
		if (images != null && images .size() >= 3) {
			((ViewPager) container).removeView(images.get(position));
		}
	}
	
	
	@Override
	public Object instantiateItem(View view, int pos) {
		// With no list set there is nothing to attach, and null is returned as the page object.
		if (images == null) {
			return null;
		}
		((ViewPager) view).addView(images.get(pos));
		return images.get(pos);
	}
	
	
	

}

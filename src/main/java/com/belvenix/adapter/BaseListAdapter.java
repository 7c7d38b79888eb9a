/*
 * Common base for list adapters that keep a growable list of items and expose it by position,
 * leaving the row view to each subclass.
 */
package com.belvenix.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<T> items = new ArrayList<T>();
	public BaseListAdapter(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Appends and redraws; the null branch adopts the caller's list directly.
	 */
	public void addItems(ArrayList<T> newItems) {
		if (this.items == null) {
			items = newItems;
		} else {
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}
	/**
	 * Empties the list without notifying, so the caller must trigger the redraw.
	 */
	public void clear() {
		if (items!=null)
			items.clear();
	}
	
	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

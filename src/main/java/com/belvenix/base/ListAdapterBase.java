/*
 * Adapter base that inflates each row once from itemLayoutId, wraps it in a ListItemHolder and
 * reuses that holder for recycled rows. Subclasses fill rows by overriding bindItem, or bindView,
 * which bindItem forwards to.
 */
package com.belvenix.base;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** A list of T, each row inflated from one layout and filled by bindItem (or bindView). */
public abstract class ListAdapterBase<T> extends BaseAdapter {

	protected List<T> list;
	protected Context context;
	private final int itemLayoutId;

	public ListAdapterBase(List<T> list, Context context, int itemLayoutId) {
		this.list = list;
		this.context = context;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = convertView == null
				? new ListItemHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false))
				: (ListItemHolder) convertView.getTag();
		// Updated on every bind, because a recycled holder last served another position.
		holder.position = position;
		bindItem(holder, getItem(position));
		return holder.getItemView();
	}

	public void bindItem(ListItemHolder holder, T item) {
		bindView(holder, item);
	}

	public void bindView(ListItemHolder holder, T item) {
	}
}

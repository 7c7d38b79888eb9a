/*
 * Wraps whatever adapter is set in FooterAdapter, which lays cells out as the items, then padding
 * to complete the last item row, then one row of columns() cells per footer. A footer row's first
 * cell is a FooterCell measured as wide as the grid's content, so it covers the row. The other
 * cells in that row are invisible RowFillers copying its height. Footers can be added or removed
 * before or after setAdapter, and changes in the wrapped adapter reach the grid through a
 * registered observer.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width footer rows below the items. The last row of items is filled up with
 * invisible copies of the last item; each footer row is the footer in the first cell, drawn
 * across the grid, and blank cells of its height.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Footer rows in order; both FooterAdapter and the add and remove methods read this list.
	 */
	private final List<FooterCell> footers = new ArrayList<FooterCell>();
	private FooterAdapter footerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view, Object data, boolean isSelectable) {
		FooterCell cell = new FooterCell(getContext());
		cell.addView(view);
		cell.data = data;
		cell.selectable = isSelectable;
		footers.add(cell);
		// With no adapter yet there is nothing to refresh; the wrapper made by setAdapter reads
		// the list when it counts.
		if (footerAdapter != null)
			footerAdapter.notifyDataSetChanged();
	}

	public boolean removeFooterView(View view) {
		for (FooterCell cell : footers) {
			if (cell.getChildAt(0) == view) {
				// Returning right after the removal ends the loop, so iteration never continues
				// over the changed list.
				footers.remove(cell);
				// Detaching frees the view so it can be added to another parent later.
				cell.removeView(view);
				if (footerAdapter != null)
					footerAdapter.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	private int columns() {
		// Kept at least 1 so the divisions below never divide by zero or a negative count.
		return Math.max(1, getNumColumns());
	}

	private class FooterCell extends FrameLayout {
		Object data;
		boolean selectable;

		FooterCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridView grid = GridViewWithHeaderAndFooter.this;
			// The grid's full content width, so the footer runs across all columns of its row.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private static class RowFiller extends View {
		final View partner;

		RowFiller(Context context, View partner) {
			super(context);
			this.partner = partner;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the footer's already measured height, so the filler makes the row neither
			// shorter nor taller.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), partner.getMeasuredHeight());
		}
	}

	private class FooterAdapter extends BaseAdapter {
		final ListAdapter adapter;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new android.database.DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int itemCells() {
			int n = adapter.getCount();
			// Rounds the item count up to whole rows only when footers exist; 7 items in 3 columns
			// give 9, so the footers start on a fresh row.
			return footers.isEmpty() ? n : (n + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// For example, 9 item cells plus 2 footers × 3 columns gives 15.
			return itemCells() + footers.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			if (position < adapter.getCount())
				return adapter.getItem(position);
			int f = position - itemCells();
			// Only the first cell of a footer row returns the footer's data; padding positions
			// (negative f) and fillers return null.
			return f >= 0 && f % columns() == 0 ? footers.get(f / columns()).data : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < adapter.getCount())
				return adapter.isEnabled(position);
			int f = position - itemCells();
			return f >= 0 && f % columns() == 0 && footers.get(f / columns()).selectable;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Padding, footer and filler views are marked ignore, so the grid never recycles them
			// into item positions.
			return position < adapter.getCount() ? adapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int n = adapter.getCount();
			if (position < n)
				return adapter.getView(position, convertView, parent);
			if (position < itemCells()) {
				// Only reached when n ≥ 1, since itemCells is 0 when there are no items; a null
				// convertView asks for a fresh view rather than reusing a visible row.
				View copy = adapter.getView(n - 1, null, parent);
				copy.setVisibility(INVISIBLE);
				return copy;
			}
			int f = position - itemCells();
			FooterCell cell = footers.get(f / columns());
			// With 3 columns, position 9 (f = 0) is footer 0's cell, and positions 10 and 11 are
			// its fillers.
			return f % columns() == 0 ? cell : new RowFiller(getContext(), cell);
		}
	}
}

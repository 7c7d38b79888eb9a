/*
 * Wraps ActionSheetImpl with one item per string, in the given order. It forwards each selection,
 * as an index into that array, to this class's own listener and passes itself along, so the
 * listener can read whatever was stored with setData.
 */
package com.belvenix.widget;

import android.content.Context;
import android.view.View;

import com.belvenix.actionsheet.ActionSheetImpl;
import com.belvenix.actionsheet.ActionSheetItem;

/**
 * Action sheet of text choices that carries a value for its listener (e.g. the text to send).
 */
public class ActionSheet implements com.belvenix.actionsheet.ActionSheet.ItemClickListener {

	public interface ItemClickListener {
		void onItemClick(ActionSheet actionSheet, int which);
	}

	private ActionSheetImpl sheet;
	private ItemClickListener listener;
	/**
	 * Any value the caller attaches before show; getValue is an alias of getData.
	 */
	private Object data;

	public ActionSheet(Context context, String[] items, ItemClickListener listener) {
		sheet = new ActionSheetImpl(context);
		for (String item : items)
			sheet.addItem(new ActionSheetItem(context, 0, item));
		sheet.setItemClickListener(this);
		this.listener = listener;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public Object getValue() {
		return getData();
	}

	public void show(View anchor) {
		sheet.show(anchor);
	}

	@Override
	public void onItemSelected(int index) {
		listener.onItemClick(this, index);
	}
}

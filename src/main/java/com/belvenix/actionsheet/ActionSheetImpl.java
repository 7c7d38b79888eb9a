/*
 * Builds the action sheet as a full-width popup whose vertical layout holds a hidden title, the
 * added items and a cancel row at the bottom. Each item is tagged with its index in the order it
 * was added, and it shares this object's click handler with the cancel row. onClick therefore
 * tells them apart by the tag and reports only item taps to the listener. show places the popup at
 * the bottom of the anchor's window.
 */
package com.belvenix.actionsheet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Action sheet shown as a popup at the bottom; a tap on an item reports its index and closes it,
 * "取消" or a touch outside only closes it.
 */
public class ActionSheetImpl extends PopupWindow implements ActionSheet, View.OnClickListener {
	/**
	 * Vertical column: the title at index 0, the items in the middle, and the cancel row always
	 * last.
	 */
	private LinearLayout layout;
	private TextView titleView;
	private ItemClickListener listener;
	/**
	 * Index the next added item gets, starting at 0.
	 */
	private int count;

	public ActionSheetImpl(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFF5F5F5);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, 24, 0, 24);
		// Stays hidden until setTitle is called, so a sheet without a title shows no empty band.
		titleView.setVisibility(View.GONE);
		layout.addView(titleView);
		TextView cancel = new TextView(context);
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(0, 36, 0, 36);
		cancel.setTextSize(16);
		cancel.setText("取消");
		// Cancel shares the handler but carries no tag, so onClick only closes the sheet for it.
		cancel.setOnClickListener(this);
		layout.addView(cancel);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void addItem(ActionSheetItem item) {
		item.setTag(count++);
		item.setOnClickListener(this);
		// Inserting at childCount - 1 keeps the cancel row last; with only the title and cancel
		// present, the first item goes in at 1.
		layout.addView(item, layout.getChildCount() - 1);
	}

	@Override
	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// dismiss runs before the listener is called; untagged views such as cancel stop here.
		dismiss();
		if (v.getTag() != null && listener != null)
			listener.onItemSelected((Integer) v.getTag());
	}
}

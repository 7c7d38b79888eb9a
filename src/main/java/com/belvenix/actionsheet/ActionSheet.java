package com.belvenix.actionsheet;

import android.view.View;

/**
 * A titled list of choices that rises from the bottom of the screen.
 */
public interface ActionSheet {

	interface ItemClickListener {
		void onItemSelected(int index);
	}

	void setTitle(String title);

	void addItem(ActionSheetItem item);

	void setItemClickListener(ItemClickListener listener);

	void show(View anchor);
}

/*
 * Toggles one grid cell's selection on tap. It updates the item's flag, the cell's tick and
 * background, and the adapter's shared count, path map and position list, then reports the new
 * count to the listener. The limit is nine: at nine or more a selected item can still be cleared,
 * but tapping an unselected one only sends message 0 to the adapter's handler.
 */
package com.belvenix.util;

import android.os.Message;
import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.response.ImageItem;

/**
 * 点击图片时切换选中状态，最多选择9张
 *
 */
class ItemClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final ImageGridAdapter.ViewHolder holder;
	private final int index;

	ItemClickListener(ImageGridAdapter adapter, int pos, ImageItem i, ImageGridAdapter.ViewHolder h, int idx){
		this.adapter = adapter;
		position = pos;
		item = i;
		holder = h;
		index = idx;
	}

	@Override
	public void onClick(View v) {
		final String path = adapter.imageList.get(position).imagePath;
		// Below the limit each tap flips the flag; e.g. count 8 with an unselected item gives
		// count 9 and a reported 9.
		if (adapter.selectedCount < 9) {
			item.isSelected = !item.isSelected;
			if (item.isSelected) {
				holder.selectIcon.setImageResource(R.drawable.icon_data_select);
				holder.titleView.setBackgroundResource(R.drawable.bgd_relatly_line);
				adapter.selectedCount++;
				if (adapter.listener != null){
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				// The path is removed again on deselect, so the map holds only currently selected
				// images.
				adapter.selectedPaths.put(path, path);//  添加图片到列表
				adapter.selectedPositions.add(String.valueOf(index));
			}else if (!item.isSelected) {
				holder.selectIcon.setImageResource(-1);
				holder.titleView.setBackgroundColor(0x00000000);
				adapter.selectedCount--;
				if (adapter.listener != null){
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
				adapter.selectedPositions.remove(String.valueOf(index));
			}
		}else if(adapter.selectedCount >= 9){
			if (item.isSelected) {
				item.isSelected = !item.isSelected;
				holder.selectIcon.setImageResource(-1);
				holder.titleView.setBackgroundColor(0x00000000);
				adapter.selectedCount--;
				if (adapter.listener != null){
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
				adapter.selectedPositions.remove(String.valueOf(index));
			}else{
				// 已选满，通知界面提示
				Message msg = Message.obtain(adapter.handler, 0);
				msg.sendToTarget();				
			}
		}
	}
}

/*
 * Backs an image-picking grid in which each cell shows a cached thumbnail, plus a tick and
 * background that show whether its position is selected. Selection state lives in package-visible
 * fields (selectedPaths, selectedCount, selectedPositions) that ItemClickListener changes on each
 * tap, then reports through SelectionListener or, when the limit is reached, the Handler. Bitmaps
 * load through BitmapCache, and ImageLoadCallback compares each result with the view's tag so that
 * a recycled cell shows only its own image.
 */
package com.belvenix.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ImageItem;
import com.belvenix.shakeshake.MicrobarDetailFollowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 图片选择-Gridview adapter
 */

public class ImageGridAdapter extends BaseAdapter {
	
	SelectionListener listener = null;
	final String tag = getClass().getSimpleName();
    Activity activity;
	List<ImageItem> imageList;
	BitmapCache bitmapCache;
	/**
	 * Keyed and valued by the same absolute path, so selecting one path twice keeps a single
	 * entry.
	 */
	public Map<String, String> selectedPaths = new HashMap<String, String>(); // 点击选择图片：绝对路径
	int selectedCount = 0;	// 选择图片总数
	/**
	 * Positions are stored as decimal strings, e.g. position 3 as "3", so remove(Object) removes
	 * that value rather than the element at an index.
	 */
	List<String> selectedPositions = new ArrayList<String>(); // 用于设置图片的勾勾状态
	Handler handler;
	BitmapCache.DisplayCallback callback = new ImageLoadCallback(ImageGridAdapter.this);

	public ImageGridAdapter(Activity a, List<ImageItem> imgList, Handler h){
		activity = a;
		imageList = imgList;
		bitmapCache = new BitmapCache();
		this.handler = h;
		// Starts from the size of a static list on MicrobarDetailFollowActivity, so images already
		// chosen there count toward the nine-image limit that ItemClickListener enforces.
		selectedCount = MicrobarDetailFollowActivity.imgPathList.size();	// 已选图片数从已有的图片列表开始计

	}
	
	public void setListener(SelectionListener lntr){
		listener = lntr;
	}

	@Override
	public int getCount() {
		return imageList != null ? imageList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// Always null; item data must be read from imageList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselected); // 勾勾图片
            holder.titleView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		final ImageItem item = imageList.get(position);	

        // The tag records which path this possibly recycled view now stands for; the load callback
        // sets the bitmap only if its path still matches.
        holder.imageView.setTag(item.imagePath);
        
        bitmapCache.displayBmp(holder.imageView, item.thumbnailPath, item.imagePath, callback);
		
		final String path = imageList.get(position).imagePath;

		// The tick comes from selectedPositions rather than item.isSelected, so a rebound cell
		// reflects the recorded positions.
		if (selectedPositions.contains(String.valueOf(position))) {
			holder.selectIcon.setImageResource(R.drawable.icon_data_select);
			holder.titleView.setBackgroundResource(R.drawable.bgd_relatly_line);

		}else {
			holder.selectIcon.setImageResource(R.drawable.transparent);
			holder.titleView.setBackgroundColor(Color.WHITE);
		}
		

		// A new listener is made on each bind and captures the current item and holder. Position
		// is passed twice: once to look up the item, once as the index stored in
		// selectedPositions.
		holder.imageView.setOnClickListener(new ItemClickListener(ImageGridAdapter.this, position, item, holder, position));
				
	
		return convertView;
	}
	
	class ViewHolder {
		private ImageView imageView;
		ImageView selectIcon;
		TextView titleView;
	}
	
	/**
	 * Called with the new selected total after each toggle.
	 */
	public interface SelectionListener{
		public void onSelectionChanged(int count);
	}

	
}

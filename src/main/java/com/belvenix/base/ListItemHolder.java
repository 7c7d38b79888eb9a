/*
 * Caches a row's child views by id after the first findViewById and offers chained setters for
 * text and images. The holder stores itself as the row's tag, so an adapter can get it back from a
 * recycled view.
 */
package com.belvenix.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.app.MyApplication;

/** The views of one list row, looked up once by id. */
public class ListItemHolder {

	private final View itemView;
	private final SparseArray<View> views = new SparseArray<View>();
	int position;

	public ListItemHolder(View itemView) {
		this.itemView = itemView;
		itemView.setTag(this);
	}

	public View getItemView() {
		return itemView;
	}

	public int getPosition() {
		return position;
	}

	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			// A missing id caches null, which the next lookup treats as a miss and searches again.
			views.put(id, view);
		}
		return view;
	}

	public View findView(int id) {
		return getView(id);
	}

	public ListItemHolder setText(int id, String text) {
		((TextView) getView(id)).setText(text);
		return this;
	}

	public ListItemHolder setImageUrl(int id, String url) {
		// Image loading goes through the application instance, so the Application must already be
		// created.
		MyApplication.getInstance().getBitmapUtils().display((ImageView) getView(id), url);
		return this;
	}

	public ListItemHolder setImage(int id, String url) {
		return setImageUrl(id, url);
	}

	public ListItemHolder displayImage(int id, String url) {
		return setImageUrl(id, url);
	}
}

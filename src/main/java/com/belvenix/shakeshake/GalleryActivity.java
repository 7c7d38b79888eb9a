/*
 * Builds an album list from the MediaStore image table, grouping images by bucket name, and opens
 * ImageGridActivity with the chosen album's items. The only channel back is the static
 * MicrobarDetailFollowActivity.imgPathList. Its size is recorded before the grid opens, and when
 * this screen restarts it finishes itself if the list has grown, which means a pick was made.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the device's photo albums; an album opens ImageGridActivity, whose picks land in
 * MicrobarDetailFollowActivity.imgPathList and close this screen too.
 */
public class GalleryActivity extends Activity implements AdapterView.OnItemClickListener {

	/** Shown for a thumbnail that cannot be decoded. */
	public static Bitmap bimap;

	List<ArrayList<ImageItem>> albums = new ArrayList<ArrayList<ImageItem>>();
	int pickedBefore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		pickedBefore = MicrobarDetailFollowActivity.imgPathList.size();
		// The 1×1 light-grey bitmap is created only once and is then kept in the static field
		// across instances.
		if (bimap == null) {
			bimap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
			bimap.eraseColor(Color.LTGRAY);
		}
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new GalleryCloseListener(this));
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_gallery);

		// Buckets are keyed in first-seen order of the date-descending cursor, so the album
		// holding the newest image is listed first.
		LinkedHashMap<String, ArrayList<ImageItem>> buckets = new LinkedHashMap<String, ArrayList<ImageItem>>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		while (cursor != null && cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			String bucket = cursor.getString(2);
			// The first image of a bucket creates its list; images with a null bucket name share
			// the null key.
			if (buckets.get(bucket) == null) {
				buckets.put(bucket, new ArrayList<ImageItem>());
			}
			buckets.get(bucket).add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		List<String> names = new ArrayList<String>();
		for (String bucket : buckets.keySet()) {
			albums.add(buckets.get(bucket));
			// albums and names are filled in the same loop, so the indices match and onItemClick
			// can use the list position directly; e.g. "Camera" with 12 images reads "Camera
			// (12)".
			names.add(bucket + " (" + buckets.get(bucket).size() + ")");
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(findViewById(R.id.tv_no_data));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The baseline is re-read at each click, so onRestart compares against the size just
		// before this grid visit.
		pickedBefore = MicrobarDetailFollowActivity.imgPathList.size();
		Intent intent = new Intent(this, ImageGridActivity.class);
		intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, albums.get(position));
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// More paths than the baseline means the grid added a pick, so this screen closes too and
		// is not left behind it.
		if (MicrobarDetailFollowActivity.imgPathList.size() > pickedBefore) {
			finish();
		}
	}
}

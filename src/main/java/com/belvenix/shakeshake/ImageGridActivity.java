/*
 * Shows a grid of images passed in by the caller, using ImageGridAdapter and a Handler the adapter
 * can post to. onCreate sets up the shared ImageBucketHelper with the application context, reads
 * the image list from the EXTRA_IMAGE_LIST extra and builds the grid and title bar. It then wires
 * the confirm button. Item clicks, selection changes, confirm and back are each handled by a
 * separate listener class that receives this activity.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.ImageItem;
import com.belvenix.util.ImageBucketHelper;
import com.belvenix.util.ImageGridAdapter;

import java.util.List;

public class ImageGridActivity extends Activity {

	/**
	 * The caller must put a serializable List of ImageItem under this key, since onCreate casts
	 * the extra to that type without a check.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> images;

	GridView gridView;
	ImageGridAdapter adapter;

	ImageBucketHelper manager;

	Button confirmButton;
	Handler handler = new ImageGridHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		manager = ImageBucketHelper.getInstance();
		// The application context outlives this activity, so the singleton does not hold on to the
		// screen after it closes.
		manager.init(getApplicationContext());

		images = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		setupViews();
		confirmButton = (Button) findViewById(R.id.bt);
		confirmButton.setOnClickListener(new ImageGridDoneClickListener(this));
	}

	private void prepare() {
	}
	private Button leftButton,rightButton;
	private TextView titleView;
	private void setupViews() {
		prepare();
		gridView = (GridView) findViewById(R.id.gridview);
		// A colour value of 0 is fully transparent, which hides the grid's default press
		// highlight.
		gridView.setSelector(new ColorDrawable(0));

		adapter = new ImageGridAdapter(this, images, handler);
		gridView.setAdapter(adapter);
		adapter.setListener(new ImageGridSelectionListener(this));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(Button.VISIBLE);
		rightButton = (Button) findViewById(R.id.buttonright);
		// INVISIBLE hides the right button but keeps its space in the title bar, unlike GONE.
		rightButton.setVisibility(Button.INVISIBLE);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText("选择图片");
		leftButton.setOnClickListener(new ImageGridBackClickListener(this));
	}
}

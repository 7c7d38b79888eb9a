/*
 * Shows thumbnails of the images the user picked, compressing each one into a per-user folder on a
 * background task and reusing files already there. selectedPaths holds the source paths and
 * imagePaths the compressed results, index for index, since each scan yields one result per
 * source. onCreateView sets the inflater, container and folder that the scan and setImages rely
 * on, then starts the first scan. Each finished scan replaces imagePaths and adds one frame per
 * entry, whose add, delete and preview clicks go to the listener classes.
 */
package com.belvenix.myfragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.util.ArrayList;

/**
 * 压缩图片，以及缩略图显示
 */
public class ImageSelectFragment extends Fragment {

	LinearLayout container;
	ImageView selectButton;
	LinearLayout.LayoutParams itemParams;

	LayoutInflater inflater;
	ArrayList<String> selectedPaths; // 用户选择的图片记录
	ArrayList<String> imagePaths; // 有效的图片路径
	ProgressBar progress;
	Activity activity;

	String imageDir; // 图片存储路径
  
	LayoutTransition transition;

	ImageScanTask scanTask;

	/**
	 * 构造器，获取用户选取的图片列表
	 * 
	 * @param paths 用户选取的图片路径
	 */
	public ImageSelectFragment(ArrayList<String> paths) {
		// Copies the list, so later changes made by the caller do not reach selectedPaths.
		selectedPaths = new ArrayList<String>(paths);
		imagePaths = new ArrayList<String>();
	}

	public ImageSelectFragment() {
		this(new ArrayList<String>());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.fragment_selectimage, null);
		// 获取应用活动目录
		imageDir = AppUtils.rootDir + "/ugc/" + UserPrefs.getCflag(activity) + "/";
		this.container = (LinearLayout) v.findViewById(R.id.ll_iamgeselect);
		selectButton = (ImageView) v.findViewById(R.id.iv_imageselect);
		progress = (ProgressBar) v.findViewById(R.id.pb_compress);
		selectButton.setOnClickListener(new AddImageClickListener(this));

		// 布局动画
		transition = new LayoutTransition();
		transition.setAnimator(LayoutTransition.CHANGE_APPEARING,
				transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
		transition.setAnimator(LayoutTransition.APPEARING,
				transition.getAnimator(LayoutTransition.APPEARING));
		transition.setAnimator(LayoutTransition.DISAPPEARING,
				transition.getAnimator(LayoutTransition.DISAPPEARING));
		transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,
				transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
		this.container.setLayoutTransition(transition);

		// 重要的代码，为所创建的View设置布局大小
		itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity = Gravity.CENTER_VERTICAL;

		// The scan starts only after imageDir is set, because the background work and
		// compressImage both read it.
		scanTask = new ImageScanTask();
		scanTask.execute();

		return v;
	}

	/***
	 * 设置图片，重新加载图片
	 * 
	 * @param paths 用户选取的图片路径
	 */
	public void setImages(ArrayList<String> paths) {
		// List equality compares element by element in order, so the same images in a different
		// order still trigger a new scan.
		if (selectedPaths.equals(paths)) {
			// 若用户选取的图片仍未改变，则不重新压缩
			Log.v("xingyun", "xiangdeng");
		} else {
			if (scanTask != null) {
				// Cancelling without interrupting lets the old task finish its work. A cancelled
				// AsyncTask does not run onPostExecute, so its results never reach imagePaths or
				// the container.
				scanTask.cancel(false);
			}
			selectedPaths.clear();
			selectedPaths.addAll(paths);
			container.removeAllViews(); // 先去除所有已创建的View
			scanTask = new ImageScanTask();
			scanTask.execute(); // 压缩图片
		}
	}

	/**
	 * 获取有效的图片路径
	 * 
	 * @return 有效的图片路径集合
	 */
	public ArrayList<String> getImagePaths() {
		// Returns the fragment's own list, so callers see later deletions and scans.
		return imagePaths;
	}

	private void addImageViews() {
		for (int i = 0; i < imagePaths.size(); i++) {
			FrameLayout itemFrame = (FrameLayout) inflater.inflate(
					R.layout.ugc_roundpic, null);
			// Frame i is tagged with selectedPaths.get(i) and its image with imagePaths.get(i),
			// which relies on the two lists lining up by index.
			itemFrame.setTag(selectedPaths.get(i)); // 记录用户选取的路径
			itemFrame.setLayoutParams(itemParams);

			ImageView image = (ImageView) itemFrame
					.findViewById(R.id.imageViewPic);
			Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(i));
			image.setImageBitmap(bitmap);
			image.setTag(imagePaths.get(i)); // 记录压缩的实际地址
			image.setOnClickListener(previewListener);

			Button button = (Button) itemFrame.findViewById(R.id.buttonDel);
			// The delete button keeps its frame as tag, so DeleteImageClickListener can reach both
			// stored paths from the clicked button.
			button.setTag(itemFrame);
			button.setOnClickListener(deleteListener);

			container.addView(itemFrame);
		}
	}

	/**
	 * 压缩图片
	 * 
	 * @param source
	 *            源图片地址
	 * @param imgList
	 *            应用目录下图片列表
	 * @return 压缩后的图片地址
	 */
	private String compressImage(String source, ArrayList<String> imgList) {
		String imagePath = null;
		// A null, empty or missing source gives null, and that null is still added to the results
		// so indices stay aligned.
		if (source != null && !"".equals(source)) {
			File sourceFile = new File(source);
			if (sourceFile.exists()) {
				String name = sourceFile.getName();
				// Matching is by file name alone, so a file of that name already in the folder is
				// reused without reading the source.
				if (imgList.contains(name)) { // 已被压缩过
					imagePath = imageDir + name;
				} else {
					Bitmap bitmap = AppUtils.decodeSampledBitmap(source,
							(int) (sourceFile.length() / (512 * 1000) - 1));
					AppUtils.saveJpeg(bitmap, imageDir, name);
					// The bitmap is recycled right after saving, because only the written file is
					// used from here on.
					bitmap.recycle();
					imagePath = imageDir + name;
				}
			}
		}
		return imagePath;
	}

	/***
	 * 压缩图片异步任务
	 * 
	 */
	class ImageScanTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Field initialisers run at construction, so sources is a snapshot of selectedPaths.
		 * Deletions made while the task runs do not change what it compresses.
		 */
		ArrayList<String> sources = new ArrayList<String>(selectedPaths);
		ArrayList<String> results = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			results.clear();
			File destDir = new File(imageDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			// 取得已被压缩的图片列表
			File files[] = destDir.listFiles();
			ArrayList<String> imgList = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				imgList.add(files[i].getName());
			}

			int counter = sources.size();
			for (int i = 0; i < counter; i++) {
				String source = sources.get(i);
				String result = compressImage(source, imgList);
				results.add(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			// Runs on the UI thread and replaces the whole result list before the frames are
			// rebuilt from it.
			imagePaths.clear();
			imagePaths.addAll(results);
			addImageViews();
		}
	}

	// 监听,删除用户选取的图片
	View.OnClickListener deleteListener = new DeleteImageClickListener(this);
	
	// 监听，预览大图
	View.OnClickListener previewListener = new PreviewImageClickListener(this);
}

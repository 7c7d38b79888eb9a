/*
 * Lets the user pick a local video, checks it, shows its thumbnail, and then sends it with a title
 * and description in two network steps. Tapping the thumbnail area leads to a source chooser, and
 * onActivityResult turns the returned Uri into a file path. checkVideoFile accepts or rejects that
 * path; AddVideo stores it as the thumbnail's tag and sets videoChosen. Submitting checks the
 * title, the video and the content, then shows a confirmation dialog. UploadVideoTask posts the
 * file and fills postResponse; on status "ok", PostVideoTask posts the returned names with the
 * same fields and closes the screen with RESULT_OK. The title and content fields, the thumbnail
 * tag and postResponse are shared state that the two tasks read in that order.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CommentVideoMSGResponse;
import com.belvenix.response.CommentVideoResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ProgressMultipartEntity;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//我也秀视频上传
public class UploadMyShowActivity extends SwipeBackActivity implements
		View.OnClickListener {

	TextView titleView;
	private Button rightButton;
	EditText titleInput, contentInput;
	Button buttonLeft;
	String videoPath;
	int pickVideoRequest = 4;
	int pickFileRequest = 5;
	int type;
	String saveDir;
	ImageView thumbView;
	String tempPhotoPath;

	String threadId;
	CharSequence[] sourceItems = { "手机拍摄", "手机视频", "取消" };
	ProgressBar uploadProgress;
	TextView speedView;
	LayoutInflater inflater;
	Dialog tipsDialog;
	CommentVideoResponse postResponse;
	String title, content;
	int fileFlag = 0x01000001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id extra becomes the fid sent with both requests; getStringExtra gives null when the
		// caller omits it.
		threadId = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_upload_myshow);
		thumbView = (ImageView) findViewById(R.id.imageViewAddPic);
		thumbView.setOnClickListener(this);
		// saveDir ends with a slash so that file names can be appended directly, as savePic and
		// AddVideo(path, videoPic) do.
		saveDir = AppUtils.rootDir + "/" + AppUtils.sendPicDir + "/";
		tempPhotoPath = saveDir + "takephototemp.jpg";
		AppUtils.clearImageCache(AppUtils.sendPicDir, getApplicationContext());
		initView();
	}

	public void initView() {

		// Resets the path field; whether a video is ready to submit is tracked separately by
		// videoChosen.
		videoPath = null;
		inflater = LayoutInflater.from(this);
		buttonLeft = (Button) findViewById(R.id.buttonleft);
		buttonLeft.setVisibility(View.VISIBLE);
		buttonLeft.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_publish_article);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("提交");
		rightButton.setOnClickListener(this);
		titleInput = (EditText) findViewById(R.id.editTextTitle);
		contentInput = (EditText) findViewById(R.id.editTextContent);
		speedView = (TextView) findViewById(R.id.tv_upload_speed);
		uploadProgress = (ProgressBar) findViewById(R.id.pb_upload);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.buttonleft) {
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (vid == R.id.buttonright) {
			// Title and content are kept in fields rather than locals because UploadVideoTask and
			// PostVideoTask read them later on background threads.
			title = titleInput.getText().toString().trim();
			if ("".equals(title) || title == null) {
				AppUtils.showToastRes(this, R.string.entertitle);
				return;
			} else if (title.length() > 50) {
				AppUtils.showToastRes(this, R.string.controltitlelength);
				return;
			}
			// videoChosen is set only by AddVideo(String), so an image shown through savePic does
			// not satisfy this check.
			if (!videoChosen) {
				AppUtils.showToastRes(this, R.string.controluploadvideo);
				return;
			}

			content = contentInput.getText().toString().trim();

			if ("".equals(content) || content == null) {
				AppUtils.showToastRes(this, R.string.entercontent);
				return;
			}
			showVideoTipsDailog();

		} else if (vid == R.id.imageViewAddPic) {
			// An empty stored upload tip means the data-usage warning has not been shown yet. The
			// tip is saved right after, so later taps skip the warning and call showVideoDialog
			// directly.
			if("".equals(UserPrefs.getUploadTip(this))){
				new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("视频上传需要消耗流量，请尽量在WIFI环境下上传！").setNegativeButton("知道了", new UploadShowVideoDialogListener(this)).show();

			} else {
				showVideoDialog();
			}			

			UserPrefs.setUploadTip(this, "show");
		}
	}

	public void showVideoTipsDailog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.sendvideotips, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		tipsDialog = builder.create();
		tipsDialog.show();
		// Because the dialog is not cancellable, back presses and outside taps do not close it;
		// only the two buttons wired below act on it.
		tipsDialog.setCancelable(false);
		view.findViewById(R.id.buttonCancel).setOnClickListener(
				new DismissUploadDialogListener(this));
		view.findViewById(R.id.buttonContinueSend).setOnClickListener(
				new StartUploadClickListener(this));
	}

	public void showVideoDialog() {
		new AlertDialog.Builder(this).setTitle("视频来源")
				.setItems(sourceItems, new SourceChooserListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String videoPath = null;
		// A resultCode of 0 is RESULT_CANCELED, so a cancelled picker leaves everything unchanged.
		if (resultCode != 0) {
			// Request 1 saves copies of the image at tempPhotoPath through savePic and then
			// deletes that temporary file.
			if (requestCode == 1) {
				try {
					savePic(tempPhotoPath);
					AppUtils.deleteFile(tempPhotoPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Request 2 resolves the returned Uri to a path, falling back to
			// AppUtils.getPathFromUri when getDataPath yields null.
			if (requestCode == 2) {
				Uri uri = data.getData();
				String path = AppUtils.getDataPath(this, uri);
				if (path == null) {
					path = AppUtils.getPathFromUri(this, uri);
				}
				try {
					savePic(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The file path comes from the media row's DATA column. Only the first row is read,
			// and the cursor is closed in finally even when reading fails.
			if (requestCode == pickVideoRequest) {
				Uri uri = data.getData();
				ContentResolver resolver = this.getContentResolver();
				Cursor cursor = resolver.query(uri, null, null, null, null);
				try {
					if (cursor != null && cursor.moveToNext()) {
						cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						videoPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns.DATA));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// When the cursor was empty or missing, the path is still null, and the check
				// fails with the pick-a-video toast.
				boolean flag = checkVideoFile(videoPath);
				if (!flag)
					return;

				AddVideo(videoPath);
			}

			if (requestCode == pickFileRequest) {
				// Without returned data there is no Uri to resolve, so nothing changes.
				if (data == null) {
					return;
				}
				Uri mUri = data.getData();
				videoPath = AppUtils.getDataPath(this, mUri);
				boolean flag = checkVideoFile(videoPath);
				if (!flag)
					return;

				AddVideo(videoPath);
			}
		}
	}

	/** Puts the right button back from cancelling an upload to submitting. */
	void restoreSubmitButton() {
		rightButton.setText("提交");
		rightButton.setOnClickListener(this);
	}

	/**
	 * Returns true only for an existing file whose lowercased path ends in one of the listed
	 * suffixes and whose size is at most 200 MB; each rejection shows a toast. The checks run in
	 * the order null, suffix, existence, size, so "/sd/a.txt" is refused before the file is
	 * examined.
	 */
	private boolean checkVideoFile(String path) {
		if (path == null) {
			AppUtils.showToast(this, "请选择视频文件上传！");
			return false;
		}
		File file = new File(path);
		String temp = path.toLowerCase();
		if (temp.endsWith("avi") || temp.endsWith("wma")
				|| temp.endsWith("rmvb") || temp.endsWith("rm")
				|| temp.endsWith("flash") || temp.endsWith("mp4")
				|| temp.endsWith("mov") || temp.endsWith("3gp")) {
			if (file.exists()) {
				long size = file.length();
				Log.i("CommentActivity_V1", "视频文件大小 = " + size);
				// 200 * 1024 * 1024 = 209,715,200 bytes; a file of exactly that size still passes
				// because the test is strictly greater.
				if (size > 200 * 1024 * 1024) { // 设置限制大小200M
					AppUtils.showToast(this, "视频文件大小不能超过200M！");
					return false;
				}
			} else {
				AppUtils.showToast(this, "视频文件不存在！");
				return false;
			}
		} else {
			AppUtils.showToast(this, "请选择视频文件上传！");
			return false;
		}
		return true;
	}

	private boolean videoChosen = false;

	/**
	 * Reads saveDir + videoPic + ".txt". When that text is non-empty, it shows the image decoded
	 * from path and tags the thumbnail with the text instead of a local path. Unlike
	 * AddVideo(String), it leaves videoChosen unchanged.
	 */
	public void AddVideo(String path, String videoPic) {
		String videoUrl = AppUtils
				.readFileToString(saveDir + videoPic + ".txt");
		Log.i("CommentActivity_V1", "视频 = " + videoUrl);
		if (videoUrl != null && (!"".equals(videoUrl))) {
			Bitmap bm = BitmapFactory.decodeFile(path, null);
			thumbView.setImageBitmap(bm);
			thumbView.setTag(videoUrl);
			thumbView.setOnClickListener(thumbClickListener);
		}
	}

	View.OnClickListener thumbClickListener = new VideoPlayListener(this);

	/**
	 * Builds a thumbnail from the video file, scales it to 120 by 90 and tags the view with the
	 * path. UploadVideoTask later reads this tag as the file to send, so it must be a readable
	 * local path.
	 */
	public void AddVideo(String path) {
		Log.i("CommentActivity_V1", "视频地址 = " + path);
		Bitmap vedioPic = ThumbnailUtils.createVideoThumbnail(path, 1);
		Bitmap bm = AppUtils.extractThumbnail(vedioPic, 120, 90); // 获取本地视频文件图片
																	
		thumbView.setImageBitmap(bm);
		thumbView.setTag(path);
		thumbView.setOnClickListener(thumbClickListener);
		videoChosen = true;

	}

	/**
	 * Copies an image into saveDir as <millis>.jpg plus a 100x75 s_<millis>.jpg thumbnail, then
	 * shows the thumbnail and tags the view with the full-size path. Null, empty or missing paths
	 * return without touching the view.
	 */
	private void savePic(String savePath) {

		if (savePath == null || "".equals(savePath)) {
			return;
		}
		File original = new File(savePath);
		if (!original.exists()) {
			return;
		}

		String fileName = System.currentTimeMillis() + "";
		String path = saveDir + fileName + ".jpg";

		long fileSize = original.length();
		// be grows with file size in 512,000-byte steps: a 2,048,000-byte file gives 2048000 /
		// 512000 = 4, so be = 3, while any file under 512,000 bytes gives -1.
		int be = (int) (fileSize / (500 * 1024) - 1);
		Log.e("CommentActivity_V1", "savePic----fileSize=" + fileSize + "--be=" + be);
		Bitmap bm = AppUtils.decodeSampledBitmap(savePath, be);
		// 保存图片
		AppUtils.saveJpeg(bm, saveDir, fileName + ".jpg");
		// The full-size bitmap is recycled once written, since only the small one is shown.
		bm.recycle();
		// 保存缩略图
		Bitmap smallBitmap = AppUtils.decodeThumbnail(savePath, 100, 75, true);
		AppUtils.saveJpeg(smallBitmap, saveDir, "s_" + fileName + ".jpg");

		thumbView.setImageBitmap(smallBitmap);
		thumbView.setTag(path);
		thumbView.setOnClickListener(picClickListener);
	}

	View.OnClickListener picClickListener = new UploadPicClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	/**
	 * Runs the first upload off the UI thread. onPreExecute swaps Submit for Cancel, uploadVideo
	 * sends the file, and progress arrives through updateProgress. onUploadFinished then either
	 * starts PostVideoTask or brings the Submit button back.
	 */
	class UploadVideoTask extends AsyncTask<String, Integer, String> {
		final UploadMyShowActivity activity = UploadMyShowActivity.this;
		HttpClient httpClient = null;
		long contentLength;
		@Override
		protected String doInBackground(String... params) {
			return uploadVideo(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUploadFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... result) {
			updateProgress(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rightButton.setText("取消");
			rightButton.setOnClickListener(new CancelHttpClickListener(this));
			// A fresh response object is made for each run, so a status left from an earlier
			// attempt cannot be read as this attempt's outcome.
			postResponse = new CommentVideoResponse();
		}

		/**
		 * Returns the body only on HTTP 200; other statuses log the body and return null, and any
		 * exception also leaves null. The connection manager is shut down in every case.
		 */
		protected String uploadVideo(String... params) {
			httpClient = new DefaultHttpClient();
			HttpParams hparam = httpClient.getParams();
			// 600000 ms is ten minutes, applied to both connecting and reading.
			hparam.setParameter("http.connection.timeout", 600000); // 连接超时
			hparam.setParameter("http.socket.timeout", 600000); // 读取超时

			HttpPost httpPost = new HttpPost("http://uploads.example:8088/video/api_video.php");
			String content = null;
			try {
				ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(
						new CompressProgressCallback(UploadVideoTask.this));
				// The form fields are joined into one query string, DES-encrypted and sent as the
				// single "q" part. The title and content come from the outer fields set in
				// onClick.
				String str = "&action=postvideo&uid="
						+ UserPrefs.getUid(UploadMyShowActivity.this)
						+ "&username=" + UserPrefs.getUsername(UploadMyShowActivity.this)
						+ "&fid=" + threadId + 
						 "&subject=" + title + 
						"&message=" + UploadMyShowActivity.this.content;
				
				DesCipher des = new DesCipher("DES_KEY_PLACEHOLDER");
				String uri = des.encrypt(str);	
				mpEntity.addPart("q", new StringBody(uri,Charset.forName("UTF-8")));
				
				// The file comes from the thumbnail tag set by AddVideo. contentLength is taken
				// after both parts are added, so it covers the whole body.
				String videoUrl = (String) thumbView.getTag();
				FileBody fileBody = new FileBody(new File(videoUrl));
				mpEntity.addPart("video", fileBody);
				contentLength = mpEntity.getContentLength();

				httpPost.setEntity(mpEntity);

				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					content = EntityUtils.toString(response.getEntity(),"utf-8");
					// postResponse is filled only on a 200 reply; onUploadFinished judges the
					// outcome from its status, not from the returned string.
					ApiHttpUtil.fillFromJson(postResponse, content);
					Log.i("CommentActivity_V1", "postParam回复--scontent == " + content);
				} else {
					Log.i("CommentActivity_V1","服务器返回错误码："+ response.getStatusLine().getStatusCode());
					content =  EntityUtils.toString(response.getEntity(),"utf-8");
					Log.i("CommentActivity_V1", "postParam回复--scontent == " + content);
					content = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
			return content;
		}

		/**
		 * result[0] is the percentage shown on the bar; on reaching 100, a toast asks the user to
		 * wait while the video is processed.
		 */
		protected void updateProgress(Integer... result) {
			int progress = result[0];
			uploadProgress.setProgress(progress);
			if (progress == 100) {
				AppUtils.showToast(UploadMyShowActivity.this, "视频压缩中...请稍候片刻！");
			}
		}

		/**
		 * There are three outcomes. "ok" chains into PostVideoTask and keeps the Cancel button;
		 * "no" shows the server's message; anything else shows a generic failure. The last two
		 * restore Submit so the user can retry.
		 */
		protected void onUploadFinished(String result) {
			if (postResponse != null
					&& "ok".equals(postResponse.status)) {
				new PostVideoTask().execute();
			} else if (postResponse != null
					&& "no".equals(postResponse.status)) {
				AppUtils.showToast(UploadMyShowActivity.this,
						postResponse.message);
				restoreSubmitButton();
			} else {
				AppUtils.showToast(UploadMyShowActivity.this, "视频上传失败，请稍后重试！");
				restoreSubmitButton();
			}
		}
	}

	/**
	 * Second step: reports the uploaded video with the same fields plus cflag and postResponse's
	 * encode_file and image values, behind a loading dialog. It reads postResponse.data, which
	 * UploadVideoTask filled before starting this task on status "ok".
	 */
	private class PostVideoTask extends AsyncTask<Object, Void, Void> {
		CommentVideoMSGResponse response;
		Dialog progressDialog = null;

		@Override
		protected Void doInBackground(Object... params) {
			return sendPostVideo(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onPostResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new CommentVideoMSGResponse();
			progressDialog = LoadingDialogs
					.create(UploadMyShowActivity.this);
			progressDialog.show();
		}

		protected Void sendPostVideo(Object... params) {
			String base = "&action=postvideo&uid="
					+ UserPrefs.getUid(UploadMyShowActivity.this) + "&username="
					+ UserPrefs.getUsername(UploadMyShowActivity.this) + "&fid="
					+ threadId + "&subject=" + title + "&message=" + content 
					+ "&cflag="+ UserPrefs.getCflag(UploadMyShowActivity.this)
					+ "&video="
					+ postResponse.data.encode_file + 
					"&image="+ postResponse.data.image;
		    // The plain query is handed to ApiHttpUtil.postEncryptedQuery, and the JSON result
		    // fills this task's own response object.
		    String result = ApiHttpUtil.postEncryptedQuery("http://yao.example/plugin.php?id=cutv_shake:api_get_myshows_dknb", base);
		    ApiHttpUtil.fillFromJson(response, result);
			return null;
		}

		protected void onPostResult(Void result) {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			// On "ok", the caller receives RESULT_OK with the status extra and this screen closes;
			// other outcomes keep the screen open with Submit restored.
			if (response != null && "ok".equals(response.status)) {
				AppUtils.showToast(UploadMyShowActivity.this,
						response.message);
				Intent intent = new Intent();
				intent.putExtra("status", response.status);
				setResult(RESULT_OK, intent);
				finish();
			} else if (response != null && "no".equals(response.status)) {
				AppUtils.showToast(UploadMyShowActivity.this,
						response.message);
				restoreSubmitButton();
			} else {
				AppUtils.showToast(UploadMyShowActivity.this, "视频上传失败，请稍后重试！");
				restoreSubmitButton();
			}
		}
	}

	/**
	 * Free space in megabytes is computed as free blocks times block size over 1048576. For
	 * example, 1000 free blocks of 4096 bytes give 1000 * 0.00390625 = 3.90625. A null StatFs
	 * counts as 0.
	 */
	private float availableMegabytes(StatFs stat) {
		if (stat != null) {
			return stat.getAvailableBlocks()
					* (stat.getBlockSize() / (float) 1048576);
		} else {
			return 0;
		}
	}

	/**
	 * Returns null instead of throwing when the path cannot be examined, and availableMegabytes
	 * treats that as zero space.
	 */
	private StatFs createStatFs(String path) {
		StatFs stat = null;
		try {
			stat = new StatFs(path);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return stat;
	}

	/**
	 * Returns "" when external storage is mounted. Otherwise it calls StorageManager's
	 * getVolumePaths through reflection and returns myshowtemp.3gp inside the first volume
	 * reporting more than 0 MB free. If no volume qualifies or the reflection fails, the result is
	 * also "".
	 */
	public String setOutPutPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		Log.i("CommentActivity_V1", "sdCardExist = " + sdCardExist);
		if (sdCardExist) {
			return "";
		}
		StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		Method sm_getVolumePaths;
		try {
			sm_getVolumePaths = StorageManager.class
					.getMethod("getVolumePaths");
			sm_getVolumePaths.setAccessible(true);
			// 遍历存储目录
			String[] paths = (String[]) sm_getVolumePaths.invoke(sm);
			for (int i = 0; i < paths.length; i++) {
				StatFs stat = createStatFs(paths[i]);
				Log.i("initPath", paths[i] + " 剩余空间:"
						+ availableMegabytes(stat));
				if (availableMegabytes(stat) > 0) {
					return new String(paths[i] + "/" + "myshowtemp.3gp");// 设置视频保存路径
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return "";
	}

	Handler handler = new CompressProgressHandler(this);

}

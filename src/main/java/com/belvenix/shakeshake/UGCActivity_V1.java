/*
 * Lets a signed-in user compose a report from text, up to nine pictures, six audio recordings and
 * one video, and upload it as multipart HTTP posts. Attachments live as files in a per-user
 * directory (ugcDir), and each is shown as a tile whose view tags carry the file name or path that
 * the delete handlers and upload tasks later read back. The text and phone fields are saved to
 * preferences on pause, and on the first resume the user may restore or discard that draft. When a
 * video is attached, UploadVideoTask runs first and, on an "ok" status, starts PostUGCTask, which
 * adds the returned video address and thumbnail to the encrypted "q" field.
 */
package com.belvenix.shakeshake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.ningbo.R;
import com.belvenix.response.CommentVideoResponse;
import com.belvenix.response.UploadUGCResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.ProgressMultipartEntity;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UGCActivity_V1 extends SwipeBackActivity implements View.OnClickListener {
	String phone = null;
	String content = null;
	Button leftButton = null;
	Button rightButton = null;
	Button sendButton = null;
	Button addPicButton = null;
	Button addRecordButton = null;
	Button addVideoButton = null;
	TextView titleView = null;
	EditText contentEdit = null;
	private EditText phoneEdit;
	LinearLayout picLayout = null;
	LinearLayout recordLayout = null;
	LinearLayout videoLayout = null;
	/**
	 * Indices match the whichButton values handled in onClick: 0 opens the camera, 1 opens the
	 * album, 2 only closes the dialog.
	 */
	CharSequence[] photoOptions = { "手机拍照", "手机相册", "取消" };
	LayoutInflater inflater = null;
	/**
	 * Makes onResume offer the draft dialog once per activity instance rather than on every return
	 * from a child screen.
	 */
	boolean firstResume = true;
	/**
	 * Set after a successful post so that onPause, which runs when finish() closes the screen,
	 * does not write the draft straight back after delDraft cleared it.
	 */
	boolean postSuccess = false;
	String pendingPath = null;
	String tempText = null;
	Dialog draftDialog = null;
	/**
	 * Ends with "/", so file names are appended directly; onActivityResult strips that last
	 * character when it needs the bare directory.
	 */
	String ugcDir = null;
	String userFlag = null;
	CharSequence[] videoOptions = { "手机拍摄", "手机视频", "取消" };
	/**
	 * Null before any video source is chosen, "" after a gallery pick, or the camera output path;
	 * onActivityResult uses this to decide where the video path comes from.
	 */
	String videoPath;
	/**
	 * Request codes 4 and 5 for the camera capture and the gallery file pick; codes 1, 2 and 3
	 * (photo, album, recording) are written as literals.
	 */
	int requestAlbumVideo=4;
	int requestVideoFile=5;
	/**
	 * Filled by UploadVideoTask and read by PostUGCTask, which runs after it, to add the server's
	 * video address and thumbnail.
	 */
	CommentVideoResponse videoResponse;
	UploadUGCResponse uploadResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ugcDir must be set before any draft method or savePic runs, because they all build file
		// paths from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugc);
		userFlag = UserPrefs.getCflag(UGCActivity_V1.this);
		ugcDir = AppUtils.rootDir + "/ugc/" + userFlag + "/";
		AppUtils.createExternalDir("/dknb/" + AppUtils.ugcDir + "/" + userFlag);
		initView();
	}
	public void initView(){
		// Resets the video source marker so a fresh screen never reuses a stale camera path.
		videoPath=null;
		inflater = LayoutInflater.from(UGCActivity_V1.this);
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setText("我的");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_ugc);

		phoneEdit = (EditText) findViewById(R.id.et_phone);
		
		contentEdit = (EditText) findViewById(R.id.editTextContent);
		sendButton = (Button) findViewById(R.id.buttonSend);
		sendButton.setOnClickListener(this);
		addPicButton = (Button) findViewById(R.id.buttonAddPic);
		addPicButton.setOnClickListener(this);
		addVideoButton = (Button) findViewById(R.id.buttonAddVideo);
		addVideoButton.setOnClickListener(this);
		addRecordButton = (Button) findViewById(R.id.buttonAddRecord);
		addRecordButton.setOnClickListener(this);

		picLayout = (LinearLayout) findViewById(R.id.ll_picture);
		// All three attachment rows start hidden; each add or delete handler shows a row while it
		// has at least one tile.
		picLayout.setVisibility(View.GONE);
		videoLayout = (LinearLayout) findViewById(R.id.ll_video);
		videoLayout.setVisibility(View.GONE);
		recordLayout = (LinearLayout) findViewById(R.id.ll_record);
		recordLayout.setVisibility(View.GONE);
	}
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			
		} else if (viewId == R.id.buttonright) {
			Intent intent = new Intent(this, MyUGCListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (viewId == R.id.buttonAddRecord) {
			// The child count of each row is the attachment count, so the limits are 6 recordings,
			// 9 pictures and 1 video.
			int i = recordLayout.getChildCount();
			if (i >= 6) {
				AppUtils.showToast(UGCActivity_V1.this, "报料语音最多上传6段！");
			} else {
				Intent intent = new Intent(UGCActivity_V1.this,
						RecordActivity.class);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

		} else if (viewId == R.id.buttonAddPic) {
			int i = picLayout.getChildCount();
			if (i >= 9) {
				AppUtils.showToast(UGCActivity_V1.this, "报料图片最多上传9张！");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UGCActivity_V1.this);
				DialogInterface.OnClickListener listListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						if (whichButton == 0) {
							try {
								// setOutPutPath returns "" when no storage volume is found, hence
								// the check below. The generated name ends in .3gp even for a
								// photo; savePic re-encodes the capture to .jpg in ugcDir.
								AppUtils.ugcTakePhotoPath = setOutPutPath();
								if(!"".equals(AppUtils.ugcTakePhotoPath)){
									AppUtils.takePhoto(UGCActivity_V1.this,
											AppUtils.ugcTakePhotoPath, 1);
								}else{
									AppUtils.showToast(UGCActivity_V1.this,
											"抱歉,找不到您的存储设备");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (whichButton == 1) {
							AppUtils.albumPick(UGCActivity_V1.this, 2);
						}
					}
				};
				builder.setTitle("图片来源").setItems(photoOptions, listListener)
						.show();
			}

		} else if (viewId == R.id.buttonAddVideo) {
			int i = videoLayout.getChildCount();
			if (i >= 1) {
				AppUtils.showToast(UGCActivity_V1.this, "报料视频最多上传1段！");
			} else {
				//第一步，未写过标识时提示视频上传会消耗流量：
				boolean isShow="".equals(UserPrefs.getVideoTipFlag(this));
				if(isShow){
					AlertDialog.Builder builder = new AlertDialog.Builder(UGCActivity_V1.this);
					builder.setTitle("温馨提示")
					.setMessage("视频上传需要消耗流量，请尽量在WIFI环境下上传！")
					.setNegativeButton("知道了",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									showVideoDialog();
								}
							}).show();
				}else{
					showVideoDialog();
				}
				//第二步，写标识
				UserPrefs.setVideoTipFlag(this, "show");
			}
		} else if (viewId == R.id.buttonSend) {
			// A negative uid means no user is signed in, so the login screen opens instead of a
			// post.
			if (UserPrefs.getUid(this) < 0) {
				IntentUtil.startActivity(this, LoginActivity.class);
			} else {
				phone = UserPrefs.getPhone(this);
				content = contentEdit.getText().toString().trim();
				int m = recordLayout.getChildCount();
				int j = picLayout.getChildCount();
				int l = videoLayout.getChildCount();
				// Nothing to send when the text is empty and all three rows are empty, so the
				// button shakes instead.
				if (("".equals(content) || content == null) && m == 0 && j == 0
						&& l == 0) {
					AppUtils.showToastRes(this, R.string.enterugccontent);
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
					sendButton.startAnimation(animation);
				} else {
					// A video must be uploaded first because PostUGCTask needs the server's video
					// address; UploadVideoTask starts PostUGCTask itself on success.
					if(l>0){
						new UploadVideoTask().execute(new String[0]);
					}else{
						new PostUGCTask().execute(new String[0]);
					}
				}
			}
		}
	}
	public void showVideoDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(UGCActivity_V1.this);
		DialogInterface.OnClickListener listListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				if (whichButton == 0) {
					try {
						// Camera capture writes to this path, and onActivityResult reads it back
						// under request code 4.
						videoPath=setOutPutPath();
						if(!"".equals(videoPath)){
							AppUtils.takeVideo(UGCActivity_V1.this, videoPath, requestAlbumVideo);
						}else{
							AppUtils.showToast(UGCActivity_V1.this, "抱歉,找不到您的存储设备");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (whichButton == 1) {
					// "" marks a gallery pick, so onActivityResult takes the path from the
					// returned Uri instead.
					videoPath="";
					AppUtils.fetchVideo(UGCActivity_V1.this, requestVideoFile);
				}
			}
		};
		builder.setTitle("视频来源").setItems(videoOptions, listListener)
				.show();
		
	}
	/**
	 * 获得有可用空间的存储器上的输出路径
	 */
	public String setOutPutPath() {
		String initPath = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		Log.i("UGCActivity_V1","sdCardExist = "+sdCardExist);
		// With mounted external storage the file sits in its root as myshowtemp<current
		// millis>.3gp.
		if (sdCardExist) {
			initPath = Environment.getExternalStorageDirectory() + "/" + "myshowtemp" + System.currentTimeMillis() + ".3gp";
		} else {
			// SD卡不存在
			StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
			try {
				// Otherwise the hidden getVolumePaths method is called by reflection, and the
				// first volume reporting more than 0 MB free is used. A reflection failure is
				// logged and the method returns "".
				Method getVolumePaths = StorageManager.class
						.getMethod("getVolumePaths");
				getVolumePaths.setAccessible(true);
				Object result = getVolumePaths.invoke(mStorageManager);
				for (int i = 0; i < ((String[]) result).length; i++) {
					StatFs fs = createStatFs(((String[]) result)[i]);
					Log.i("initPath",
							((String[]) result)[i] + " 剩余空间:"
									+ getFreeSpaceMb(fs));
					if (getFreeSpaceMb(fs) > 0)
						return initPath = new String(((String[]) result)[i]
								+ "/" + "myshowtemp" + System.currentTimeMillis() + ".3gp");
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
		}
		return initPath;
	}
	/**
	 * Returns null when the path cannot be measured; getFreeSpaceMb treats null as 0 MB, so such a
	 * volume is skipped.
	 */
	private StatFs createStatFs(String path) {
		try {
			return new StatFs(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private float getFreeSpaceMb(StatFs fs) {
		float data = 0;
		if (fs != null) {

			// Float division keeps the fraction: 4096-byte blocks give 4096 / 1048576 = 0.00390625
			// MB each, and 256000 free blocks give 1000 MB.
			data = (fs.getBlockSize() / (1024.0f * 1024))*fs.getAvailableBlocks();
		}
		return data;
	}

	/**
	 * Copies a captured or picked image into ugcDir as <millis>.jpg, saves a 100x75 thumbnail as
	 * s_<millis>.jpg, and adds a picture tile. A missing path or file adds nothing.
	 */
	private void savePic(String path) {
		if (path != null && !"".equals(path)) {
			File temp = new File(path);
			if (temp.exists()) {
				String name = "" + System.currentTimeMillis();
				String tempJpg = ugcDir + name + ".jpg";
				long size = temp.length();
				// Size in 512000-byte units minus one, passed to decodeSampledBitmap: a
				// 2,000,000-byte file gives 3 - 1 = 2, and a file under 512000 bytes gives -1.
				int beSize = (int) (size/ (512 * 1000) - 1);
				Log.e("UGCActivity_V1", "savePic----fileSize="+size+"--be="+beSize);
				Bitmap tpBitmap = AppUtils.decodeSampledBitmap(path, beSize);
				AppUtils.saveJpeg(tpBitmap, ugcDir, name + ".jpg");
				tpBitmap.recycle();
				Bitmap thumbBitmap = AppUtils.createThumbnail(path, 100, 75,
						true);
				AppUtils.saveJpeg(thumbBitmap, ugcDir, "s_" + name + ".jpg");
				int i = picLayout.getChildCount();
				FrameLayout layout = (FrameLayout) inflater.inflate(
						R.layout.ugc_roundpic, null);
				// The frame tag is the bare name; picDeleteClick, initDraft and PostUGCTask
				// rebuild ugcDir + name + ".jpg" and the s_ thumbnail name from it.
				layout.setTag(name);
				ImageView imageView = (ImageView) layout
						.findViewById(R.id.imageViewPic);
				imageView.setImageBitmap(thumbBitmap);
				File tpf=new File(tempJpg);
				// If the copy was not written, the tile points at the original file; PostUGCTask
				// falls back to this tag when the ugcDir copy is missing.
				if(tpf.exists()){
					imageView.setTag(tempJpg);
				}else{
					imageView.setTag(path);
				}
				
				imageView.setOnClickListener(picClick);
				Button button = (Button) layout.findViewById(R.id.buttonDel);
				button.setTag(layout);
				button.setOnClickListener(picDeleteClick);
				picLayout.addView(layout, i);
				if (picLayout.getChildCount() > 0) {
					picLayout.setVisibility(View.VISIBLE);
				} else {
					picLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Adds a recording tile for an existing file. Unlike pictures, both the frame and the image
	 * carry the full path, which the delete handler and PostUGCTask use directly.
	 */
	public void AddRecord(String path) {
		if (path != null && !"".equals(path)) {
			File pic = new File(path);
			if (pic.exists()) {
				int i = recordLayout.getChildCount();
				FrameLayout layout = (FrameLayout) inflater.inflate(
						R.layout.ugc_record, null);
				layout.setTag(path);
				ImageView imageView = (ImageView) layout
						.findViewById(R.id.imageViewPic);
				imageView.setTag(path);
				imageView.setOnClickListener(recordPlayClick);
				Button button = (Button) layout.findViewById(R.id.buttonDel);
				button.setTag(layout);
				button.setOnClickListener(recordDeleteClick);
				recordLayout.addView(layout, i);
				if (recordLayout.getChildCount() > 0) {
					recordLayout.setVisibility(View.VISIBLE);
				} else {
					recordLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	View.OnClickListener recordPlayClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The image tag holds the audio path that AudioPlayActivity receives as its "path"
			// extra.
			String tag = (String) v.getTag();
			if (tag != null && !"".equals(tag)) {
				Intent intent = new Intent(UGCActivity_V1.this,
						AudioPlayActivity.class);
				intent.putExtra("path", tag);
				startActivity(intent);
			}
		}
	};

	View.OnClickListener recordDeleteClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Each delete button's tag is its own tile, whose tag gives the file to remove. The
			// audio file itself is deleted from disk, wherever it is stored.
			AppUtils.vibrator(UGCActivity_V1.this, 80);
			FrameLayout f = (FrameLayout) v.getTag();
			String path = (String) f.getTag();
			if (path != null && !"".equals(path)) {
				AppUtils.deleteFile(path);
				recordLayout.removeView(f);
				recordLayout.invalidate();
				if (recordLayout.getChildCount() > 0) {
					recordLayout.setVisibility(View.VISIBLE);
				} else {
					recordLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	View.OnClickListener picDeleteClick = new View.OnClickListener() {
		public void onClick(View v) {
			AppUtils.vibrator(UGCActivity_V1.this, 80);
			FrameLayout f = (FrameLayout) v.getTag();
			String path = (String) f.getTag();
			// Removes the ugcDir copy and its thumbnail by the name in the frame tag; an original
			// picked from the album is not touched.
			AppUtils.deleteFile(ugcDir+path+".jpg");
			AppUtils.deleteFile(ugcDir+"s_"+path+".jpg");
			picLayout.removeView(f);
			picLayout.invalidate();
			if (picLayout.getChildCount() > 0) {
				picLayout.setVisibility(View.VISIBLE);
			} else {
				picLayout.setVisibility(View.GONE);
			}

		}
	};

	View.OnClickListener picClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent openImageIntent = new Intent(Intent.ACTION_VIEW);
			Uri uri= Uri.parse("file://" + (String) v.getTag());
			openImageIntent.setDataAndType(uri,"image/*");
			startActivity(openImageIntent);
		}
	};
	View.OnClickListener videoDeleteClick = new View.OnClickListener() {
		public void onClick(View v) {
			AppUtils.vibrator(UGCActivity_V1.this, 80);
			FrameLayout f = (FrameLayout) v.getTag();
			// The frame tag is the video's timestamp name; only the .txt holding the source path
			// and the v_ thumbnail are deleted, and the video file itself stays.
			String tag=(String) f.getTag();
			String path = ugcDir+tag+".txt";
			AppUtils.deleteFile(path);
			path = ugcDir+"v_"+tag+".jpg";
			AppUtils.deleteFile(path);
			videoLayout.removeView(f);
			videoLayout.invalidate();
			if (videoLayout.getChildCount() > 0) {
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
			}
		}
	};
	View.OnClickListener videoClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The image tag holds the source video path set by AddVideo.
			String path = (String) ((ImageView)v).getTag();
			boolean exists = new File(path).exists();
			if (exists) {
				AppUtils.openFile(UGCActivity_V1.this, path, AppUtils.MEDIA_VIDEO);
			} else {
				AppUtils.showToast(UGCActivity_V1.this, "此视频文件不存在！");
			}
		}
	};
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		// Any result except a cancel is handled, and each request code has its own branch.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1) {
				try {
					// The camera file is deleted after savePic because a re-encoded copy now lives
					// in ugcDir.
					savePic(AppUtils.ugcTakePhotoPath);
					AppUtils.deleteFile(AppUtils.ugcTakePhotoPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 2) {
				String realPath = null;
				Uri originalUri = intent.getData();
				// getDataPath is tried first; getPathFromUri is the fallback when it returns null.
				realPath = AppUtils.getDataPath(UGCActivity_V1.this, originalUri);
				if (realPath == null) {
					realPath = AppUtils.getPathFromUri(UGCActivity_V1.this, originalUri);
				}
				try {
					savePic(realPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 3) {
				// RecordActivity returns the recording's path in the "audioname" extra.
				AddRecord(intent.getExtras().getString("audioname"));
			}
			if (requestCode == requestAlbumVideo) {
				Cursor cursor;
				String vPath;
				// A gallery pick reads the _data column of the first row for the returned Uri; a
				// camera capture already knows its path.
				if("".equals(videoPath)){
					Uri originalUri = intent.getData();
					cursor = managedQuery(originalUri, null, null, null, null);
					int col_data = cursor.getColumnIndexOrThrow("_data");
					cursor.moveToFirst();
					vPath = cursor.getString(col_data);
				}else{
					vPath=videoPath;
				}
				boolean check=checkVideoFile(vPath);
				if(!check){
					return;
				}
				// The video is keyed by a timestamp name: <name>.txt stores the source path so
				// initDraft can find it again, and the thumbnail is saved as v_<name>.jpg in
				// ugcDir without its trailing slash.
				String videoName="" + System.currentTimeMillis();
				AppUtils.writeStringToFile(ugcDir+videoName+".txt", vPath);
				
				String filename = "v_"+videoName+".jpg";
				AppUtils.saveVideoThumbnail(vPath, ugcDir.substring(0,ugcDir.length()-1), filename);
				String thumb=ugcDir+filename;
				AddVideo(thumb,videoName,vPath);
			}
			// Gallery file pick (request 5); a null intent carries no Uri, so nothing is done.
			if (requestCode == requestVideoFile && intent!=null) {
				Uri originalUri = intent.getData();
				String vPath=AppUtils.getDataPath(UGCActivity_V1.this, originalUri);
				boolean check=checkVideoFile(vPath);
				if(!check){
					return;
				}
				String videoName="" + System.currentTimeMillis();
				AppUtils.writeStringToFile(ugcDir+videoName+".txt", vPath);
				String filename = "v_"+videoName+".jpg";
				AppUtils.saveVideoThumbnail(vPath, ugcDir.substring(0,ugcDir.length()-1), filename);
				String thumb=ugcDir+filename;
				AddVideo(thumb,videoName,vPath);
			}
		}
	}
	private boolean checkVideoFile(String vpath){
		// A null path becomes "" so the File constructor gets a string; the non-existent file then
		// fails the check.
		File file=new File(vpath==null?"":vpath);
		boolean flag=false;
		if(file.exists()){
			long length=file.length();
			Log.i("UGCActivity_V1", "视频文件大小 = "+length);
			// The limit is 200 * 1024 * 1024 = 209,715,200 bytes; a file of exactly that size
			// passes.
			if(length>200*1024*1024){
				AppUtils.showToast(UGCActivity_V1.this, "视频文件大小不能超过200M！");
			}else{
				flag=true;
			}
			
		}else{
			AppUtils.showToast(UGCActivity_V1.this, "视频文件不存在！");
		}
		return flag;
	}

	/**
	 * Returns true if a saved phone or text exists, or else if ugcDir exists and holds any entry.
	 * It also leaves the read values in the phone and content fields.
	 */
	public boolean hasDraft() {
		boolean flag = true;
		phone = UserPrefs.getDraftPhone(UGCActivity_V1.this, userFlag);
		if (phone != null && !"".equals(phone)) {
		} else {
			content = UserPrefs.getDraftContent(UGCActivity_V1.this, userFlag);
			if (content != null && !"".equals(content)) {
			} else {
				File dir = new File(ugcDir);
				if (!dir.exists()) {
					flag = false;
				} else if (dir.listFiles().length <= 0) {
					flag = false;
				}
			}
		}
		return flag;
	}

	public void saveDraft() {
		// trim() on the field's text always returns a string, so the draft text is always written,
		// even when empty.
		content = contentEdit.getText().toString().trim();
		if (content != null) {
			UserPrefs.setDraftContent(UGCActivity_V1.this, content, userFlag);
		}
		UserPrefs.setDraftPhone(UGCActivity_V1.this, phoneEdit.getText().toString().trim(), userFlag);
	}

	/**
	 * Clears both saved fields and deletes every plain file in ugcDir: picture copies, thumbnails,
	 * video .txt references, and any recordings stored there.
	 */
	public void delDraft() {
		UserPrefs.setDraftPhone(UGCActivity_V1.this, "", userFlag);
		UserPrefs.setDraftContent(UGCActivity_V1.this, "", userFlag);
		File dir = new File(ugcDir);
		if (dir.exists()) {
			File f[] = dir.listFiles();
			for (int i = 0; i < f.length; i++) {
				if (f[i].isFile()) {
					f[i].delete();
				}
			}
		}
	}

	public void initDraft() {
		phone = UserPrefs.getDraftPhone(UGCActivity_V1.this, userFlag);
		content = UserPrefs.getDraftContent(UGCActivity_V1.this, userFlag);
		contentEdit.setText(content);
		phoneEdit.setText(phone);

		File dir = new File(ugcDir);
		String fileName, fileType, fileFlag;
		if (dir.exists()) {
			File f[] = dir.listFiles();
			for (int i = 0; i < f.length; i++) {
				if (f[i].isFile()) {
					fileName = f[i].getName();
					// Names are split at the dots: "s_123.jpg" gives ["s_123", "jpg"], so the key
					// is "s_123" and the type is "jpg".
					String s[] = fileName.split("\\.");
					fileFlag = s[0];
					fileType = s[1];
					// .amr files become recording tiles; s_<name>.jpg and v_<name>.jpg rebuild
					// picture and video tiles. Plain <name>.jpg and <name>.txt are reached through
					// those prefixed files, so they are skipped here.
					if ("amr".equals(fileType)) {// 录音
						AddRecord(ugcDir + fileName);
					} else if ("jpg".equals(fileType)) {// 图片
						if(fileFlag.indexOf("s_")==0){
							// Dropping the two-character prefix turns "s_123" into "123", the same
							// key savePic put in the frame tag.
							fileFlag=fileFlag.substring(2,fileFlag.length());
							AddPic(ugcDir + fileName,fileFlag);
						}else if(fileFlag.indexOf("v_")==0){
							fileFlag=fileFlag.substring(2,fileFlag.length());
							AddVideo(ugcDir + fileName,fileFlag,null);
						}
					}
				}
			}
		}
	}
	/**
	 * v_path is the thumbnail file, flag the timestamp name, and vPath the source video. With no
	 * vPath, the source is read from <flag>.txt; if that also yields nothing, no tile is added.
	 */
	public void AddVideo(String v_path,String flag,String vPath) {
		String path;
		if(vPath==null|| "".equals(vPath)){
			path=AppUtils.readFileToString(ugcDir+flag+".txt");
		}else{
			path=vPath;
		}
		Log.i("UGCActivity_V1", "视频 = "+path);
		if (path != null && !"".equals(path)) {
			Bitmap thumbBitmap;
			// A fresh video gets a MINI_KIND frame scaled to 120x90; a restored draft decodes the
			// saved v_ thumbnail instead.
			if(!"".equals(vPath)&&vPath!=null){
				thumbBitmap=ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MINI_KIND);
				thumbBitmap=AppUtils.extractThumbnail(thumbBitmap, 120, 90);
			}else{
				thumbBitmap = BitmapFactory.decodeFile(v_path, null);
			}
			int i = videoLayout.getChildCount();
			FrameLayout layout = (FrameLayout) inflater.inflate(
					R.layout.ugc_roundvideo, null);
			// The frame carries the name, which videoDeleteClick uses, and the image carries the
			// source path, which videoClick and UploadVideoTask use.
			layout.setTag(flag);
			ImageView imageView = (ImageView) layout
					.findViewById(R.id.imageViewPic);
			imageView.setImageBitmap(thumbBitmap);
			imageView.setTag(path);
			imageView.setOnClickListener(videoClick);
			Button button = (Button) layout.findViewById(R.id.buttonDel);
			button.setTag(layout);
			button.setOnClickListener(videoDeleteClick);
			videoLayout.addView(layout, i);
			if (videoLayout.getChildCount() > 0) {
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				videoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * path is the s_ thumbnail shown on the tile, and the image tag points at the full <name>.jpg
	 * so tapping opens the larger copy.
	 */
	public void AddPic(String path, String fileFlag) {
		Bitmap thumbBitmap = BitmapFactory.decodeFile(path, null);
		int i = picLayout.getChildCount();
		FrameLayout layout = (FrameLayout) inflater.inflate(
				R.layout.ugc_roundpic, null);
		layout.setTag(fileFlag);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.imageViewPic);
		imageView.setImageBitmap(thumbBitmap);
		imageView.setTag(ugcDir + fileFlag + ".jpg");
		imageView.setOnClickListener(picClick);
		Button button = (Button) layout.findViewById(R.id.buttonDel);
		button.setTag(layout);
		button.setOnClickListener(picDeleteClick);
		picLayout.addView(layout, i);
		if (picLayout.getChildCount() > 0) {
			picLayout.setVisibility(View.VISIBLE);
		} else {
			picLayout.setVisibility(View.GONE);
		}
	}

	public void showDraftDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UGCActivity_V1.this);
		builder.setTitle("温馨提示");
		builder.setMessage("是否继续上次报料？");
		// "Yes" restores the draft into the screen, and "No" clears its preferences and files.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				initDraft();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delDraft();
			}
		});
		draftDialog = builder.create();
		draftDialog.show();
		// Not cancelable, so the user must pick one of the two answers before going on.
		draftDialog.setCancelable(false);
	}

	protected void onResume() {
		super.onResume();
		// Both analytics services get the resume and pause events in step with the activity
		// lifecycle.
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
		// hasDraft is checked only on the first resume, and firstResume is cleared afterwards
		// either way.
		if (firstResume && hasDraft()) {
			showDraftDialog();
		}
		firstResume = false;
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
		// Every pause saves the text unless the post already succeeded.
		if (!postSuccess) {
			saveDraft();
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
	/**
	 * Raw AsyncTask that posts the text, recordings, pictures and encrypted metadata with a
	 * horizontal progress dialog.
	 */
	class PostUGCTask extends AsyncTask{
		ProgressDialog progressDialog;
		long contentLength;
		void progress(int percent) { publishProgress(new Integer[] { percent }); }
		private PostUGCTask() {
		}
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UGCActivity_V1.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The cancel button calls cancel(true); AsyncTask then runs onCancelled instead of
			// onPostExecute, so showResult is skipped.
			progressDialog.setMessage("报料上传中...");
			progressDialog.setCancelable(false);
			progressDialog.setButton("取消", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					PostUGCTask.this.cancel(true);
				}
			});
			progressDialog.show();
			// A fresh response object is created so showResult never reads the status of an
			// earlier attempt.
			uploadResponse=new UploadUGCResponse();
		}

		protected String uploadPost(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams hparams = httpClient.getParams();
			// Connect and read timeouts are both 180000 ms, which is 3 minutes.
			hparams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
			hparams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 180000);
			HttpPost httppost = new HttpPost("http://ugc.example/plugin.php?id=shake_plugin:api_get_baoliao_post");

			String scontent = null;
			try {
				ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener(){
					@Override
					public void onProgress(long num) {
						// Bytes written over the total, as a percent: 250,000 of 1,000,000 gives
						// 25. contentLength is set before execute, so it is known when callbacks
						// arrive.
						publishProgress(new Integer[] { (int) ((num / (float) contentLength) * 100) });
					}
				});
				content = contentEdit.getText().toString().trim();
				int m = recordLayout.getChildCount();
				int j = picLayout.getChildCount();
				// The metadata query is built as plain text and sent only encrypted, as the single
				// part "q".
				String q = "source=yaoyiyao&cflag=" + UserPrefs.getCflag(UGCActivity_V1.this) + "&time_str=" + Long.toString(System.currentTimeMillis());
				// A signed-in user is sent by username; otherwise the phone number is added when
				// one is known.
				if (UserPrefs.getUid(UGCActivity_V1.this) >= 0) {
					q = q + "&username=" + UserPrefs.getUsername(UGCActivity_V1.this);
				} else if (phone != null&& !"".equals(phone)) {
					q = q + "&tel=" + phone;
				}
				// Video fields are added only when a video tile exists and UploadVideoTask filled
				// videoResponse.data.
				if (videoLayout.getChildCount() > 0 && videoResponse != null && videoResponse.data != null) {
					q = q + "&videoaddr=" + videoResponse.data.encode_file;
					q = q + "&videothumb=" + videoResponse.data.image;
				}
				String data = new DesCipher("DES_KEY_PLACEHOLDER").encrypt(q);
				reqEntity.addPart("q",new StringBody(data, Charset.forName("UTF-8")));
				if (content != null && !"".equals(content)) {
					reqEntity.addPart("content",new StringBody(content, Charset.forName("UTF-8")));
				}
				// Recordings are sent as record0, record1, and so on, in tile order, from the full
				// paths in their frame tags.
				if (m > 0) {
					for (int i = 0; i < m; i++) {
						FrameLayout f = (FrameLayout) recordLayout.getChildAt(i);
						String src = (String) f.getTag();
						reqEntity.addPart("record"+i,new FileBody(new File(src)));
					}
				}
				if (j > 0) {
					for (int i = 0; i < j; i++) {
						FrameLayout f = (FrameLayout) picLayout.getChildAt(i);
						String imgName = (String) f.getTag();
						imgName=ugcDir + imgName + ".jpg";
						File file=new File(imgName);
						// If the re-encoded copy is missing, the path in the image tag (the
						// original file) is sent instead.
						if(!file.exists()){
							ImageView imageView = (ImageView) f.findViewById(R.id.imageViewPic);
							imgName=(String) imageView.getTag();
						}
						reqEntity.addPart("pic"+i, new FileBody(new File(imgName)));
					}
				}
				contentLength=reqEntity.getContentLength();
				httppost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httppost);
				// Only status 200 parses the body into uploadResponse. Other codes are logged and
				// return null, and an exception leaves scontent null unless the body was already
				// read.
				if (response.getStatusLine().getStatusCode() == 200) {// 请求成功
					scontent = EntityUtils.toString(response.getEntity(), "utf-8");
					ApiHttpUtil.fillFromJson(uploadResponse, scontent);
					Log.i("UGCActivity_V1","postParam回复--scontent == "+  scontent);
				} else {
					Log.i("UGCActivity_V1","服务器返回错误码：" + response.getStatusLine().getStatusCode());
					Log.i("UGCActivity_V1","postParam回复--scontent == "+  EntityUtils.toString(response.getEntity(),"utf-8"));
					scontent = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager in finally releases the connection on
				// success, error and exception alike.
				httpClient.getConnectionManager().shutdown();
			}
			return scontent;
		}
		protected void updateProgress(Integer... values) {
			progressDialog.setProgress(values[0]);
		}
		protected void showResult(String result) {
			progressDialog.dismiss();
			// An "ok" status marks success, clears the draft and closes the screen. Another status
			// with a body shows the server's message, and anything else shows a generic failure
			// toast.
			if (uploadResponse != null && "ok".equals(uploadResponse.status)) {
				AppUtils.showToast(UGCActivity_V1.this, uploadResponse.message);
				postSuccess = true;
				delDraft();
				finish();
			} else if (uploadResponse != null && result != null) {
				AppUtils.showToast(UGCActivity_V1.this, uploadResponse.message);
			} else {
				AppUtils.showToast(UGCActivity_V1.this, "报料上传失败，请稍后重试！");
			}
		}
		protected Object doInBackground(Object... params) {
			// execute receives new String[0], so the varargs array really is a String[] and this
			// cast succeeds.
			return uploadPost((String[]) params);// 调用上传方法
		}
		protected void onPostExecute(Object result) {
			showResult((String) result);// 回调上传方法执行结果
		}
		protected void onProgressUpdate(Object... values) {
			updateProgress((Integer[]) values);
		}
	}
	//先上传视频
	class UploadVideoTask extends AsyncTask{
		ProgressDialog progressDialog;
		long contentLength;
		void progress(int percent) { publishProgress(new Integer[] { percent }); }
		private UploadVideoTask() {
		}
		/**
		 * Uploads the attached video with its own progress dialog and cancel button, then hands
		 * over to PostUGCTask.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(UGCActivity_V1.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("视频上传中...");
			progressDialog.setCancelable(false);
			progressDialog.setButton("取消", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					UploadVideoTask.this.cancel(true);
				}
			});
			progressDialog.show();
			// Resetting the response keeps a stale video address from an earlier attempt out of
			// PostUGCTask.
			videoResponse=new CommentVideoResponse();
		}
		protected String uploadVideo(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams hparams = httpClient.getParams();
			hparams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
			hparams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 180000);
			HttpPost httppost = new HttpPost("http://video.example:8088/video/api_video.php");
			String scontent = null;
			try {
				ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener(){
					@Override
					public void onProgress(long num) {
						publishProgress(new Integer[] { (int) ((num / (float) contentLength) * 100) });
					}
				});
				int l = videoLayout.getChildCount();
				// The query carries uid and username; onClick has already required a signed-in
				// user before this task starts.
				String q = "&action=postvideo&uid="+UserPrefs.getUid(UGCActivity_V1.this)+"&username="+UserPrefs.getUsername(UGCActivity_V1.this);
				String data = new DesCipher("DES_KEY_PLACEHOLDER").encrypt(q);
				reqEntity.addPart("q",new StringBody(data, Charset.forName("UTF-8")));
				// Each video tile adds a part named "video", so the one-video limit yields a
				// single part.
				if (l > 0) {
					for (int i = 0; i < l; i++) {
						FrameLayout f = (FrameLayout) videoLayout.getChildAt(i);
						ImageView imageView = (ImageView) f.findViewById(R.id.imageViewPic);
						String path = (String) imageView.getTag();
						reqEntity.addPart("video",new FileBody(new File(path)));
					}
				}
				contentLength=reqEntity.getContentLength();
				httppost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httppost);
				if (response.getStatusLine().getStatusCode() == 200) {// 请求成功
					scontent = EntityUtils.toString(response.getEntity(), "utf-8");
					ApiHttpUtil.fillFromJson(videoResponse, scontent);
					Log.i("UGCActivity_V1","postParam回复--scontent == "+  scontent);
				} else {
					Log.i("UGCActivity_V1","服务器返回错误码：" + response.getStatusLine().getStatusCode());
					Log.i("UGCActivity_V1","postParam回复--scontent == "+  EntityUtils.toString(response.getEntity(),"utf-8"));
					scontent = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return scontent;
		}
		protected void updateProgress(Integer... values) {
			int num=values[0];
			progressDialog.setProgress(num);
			// At 100% every byte has been sent, and the message changes to the compression notice
			// while the server's reply is awaited.
			if(num==100){
				progressDialog.setMessage("视频压缩中...");
			}
		}
		protected void showResult(String result) {
			progressDialog.dismiss();
			// An "ok" status starts the main post, which reads videoResponse.data. A "no" status
			// shows the server's message, and any other outcome shows a generic failure toast.
			if (videoResponse != null&& "ok".equals(videoResponse.status)) {
				new PostUGCTask().execute(new String[0]);
			} else if (videoResponse != null&& "no".equals(videoResponse.status)) {
				AppUtils.showToast(UGCActivity_V1.this, videoResponse.message);
			} else {
				AppUtils.showToast(UGCActivity_V1.this, "视频上传失败，请稍后重试！");
			}
		}
		protected Object doInBackground(Object... params) {
			return uploadVideo((String[]) params);// 调用上传方法
		}
		protected void onPostExecute(Object result) {
			showResult((String) result);// 回调上传方法执行结果
		}
		protected void onProgressUpdate(Object... values) {
			updateProgress((Integer[]) values);
		}
	}
}

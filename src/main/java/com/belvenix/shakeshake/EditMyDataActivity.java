/*
 * Lets the signed-in user view and edit a profile and replace the avatar. On start ProfileTask
 * "get" loads the profile into the fields; the right-hand button copies the fields into activity
 * fields and runs ProfileTask "update", which finishes the screen on success. The avatar flow runs
 * camera or gallery result, then the system crop activity (request 5), then a JPEG saved under the
 * user-head directory, then AvatarUploadTask, which posts the encrypted query and that file as
 * multipart with progress. Both tasks share response fields with the activity, and these are reset
 * in each task's onPreExecute.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.OptionPopup;
import com.belvenix.ningbo.R;
import com.belvenix.response.MyDataResponse;
import com.belvenix.response.UserHeadResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.ProgressMultipartEntity;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class EditMyDataActivity extends SwipeBackActivity implements View.OnClickListener {
	Button leftButton;
	Button rightButton;
	TextView titleView;
	RelativeLayout changePwdLayout;
	CircleImageView headImage;
	TextView sexView;
	TextView bloodView;
	TextView placeView;
	TextView heightView;
	TextView weightView;
	EditText nameEdit;
	EditText trueNameEdit;
	EditText hobbyEdit;
	EditText signEdit;
	private ImageLoader imageLoader;
	String nickname;
	/**
	 * Sex code sent on update: 0 for an empty field, 1 and 2 for the two labels the "get" branch
	 * writes into sexView.
	 */
	int sex;
	String place;
	String birthday;
	String oneWord;
	String interest;
	String realName;
	String height;
	String bloodType;
	String weight;
	/**
	 * Reset in ProfileTask.onPreExecute and filled on the background thread before
	 * showProfileResult reads it.
	 */
	MyDataResponse profileResponse;
	UserHeadResponse headResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editmydata);
		initView();
		new ProfileTask().execute("get"); // 请求个人资料
	}

	public void initView() {
		// Cleared on entry and set back to true only after a successful avatar upload.
		AppUtils.isDebug = false;
		imageLoader = new ImageLoader();

		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_editmydata);

		changePwdLayout = (RelativeLayout) findViewById(R.id.rl_changePWD);
		changePwdLayout.setOnClickListener(this);

		headImage = (CircleImageView) findViewById(R.id.imageViewUserHead);
		headImage.setOnClickListener(this);
		String avatarUrl = UserPrefs.getAvatar(EditMyDataActivity.this); // 头像
		// The locally saved avatar address is shown first, before the profile request returns; an
		// empty value means none is stored.
		if (!"".equals(avatarUrl)) {
			imageLoader.displayImageOptional(avatarUrl, headImage, false);
		}

		sexView = (TextView) findViewById(R.id.textViewSex);
		sexView.setOnClickListener(this);

		bloodView = (TextView) findViewById(R.id.textViewBlood);
		bloodView.setOnClickListener(this);

		placeView = (TextView) findViewById(R.id.textViewPlace);
		placeView.setOnClickListener(this);

		heightView = (TextView) findViewById(R.id.textViewHeight);
		heightView.setOnClickListener(this);

		weightView = (TextView) findViewById(R.id.textViewWeight);
		weightView.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.editTextName);
		trueNameEdit = (EditText) findViewById(R.id.editTextTrueName);
		hobbyEdit = (EditText) findViewById(R.id.editTextHobby);
		signEdit = (EditText) findViewById(R.id.editTextSign);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.rl_changePWD) {
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if (id == R.id.buttonright) {
			nickname = nameEdit.getText().toString().trim();
			String strSex = sexView.getText().toString();
			// Any other text leaves sex unchanged from its last value, which is 0 until one of
			// these branches runs.
			if ("".equals(strSex)) {
				sex = 0;
			} else if ("男".equals(strSex)) {
				sex = 1;
			} else if ("女".equals(strSex)) {
				sex = 2;
			}
			place = placeView.getText().toString();
			// Birthday is always sent empty; no field on this screen holds one.
			birthday = "";
			oneWord = signEdit.getText().toString().trim();
			interest = hobbyEdit.getText().toString().trim();
			realName = trueNameEdit.getText().toString().trim();
			height = heightView.getText().toString();
			bloodType = bloodView.getText().toString();
			weight = weightView.getText().toString();
			new ProfileTask().execute("update");
		} else if (id == R.id.imageViewUserHead) {
			// The avatar choice is offered only when the user-head directory already exists, since
			// the cropped image is saved there.
			File file = new File(AppUtils.rootDir + "/" + AppUtils.userHeadDir);
			if (!file.exists()) {
				AppUtils.showToast(this, "请检查SD卡是否已插入！");
			} else {
				new AlertDialog.Builder(this).setTitle("修改头像")
						.setItems(new String[] { "手机拍照", "手机相册", "取消" },
								new AvatarSourceDialogListener(this))
						.show();
			}
		} else if (id == R.id.textViewSex) {
			// Each selectable field opens an OptionPopup with its own number (1 to 5) and the
			// tapped view, centred on the screen root.
			new OptionPopup(EditMyDataActivity.this, v, 1).showAtLocation(
					findViewById(R.id.main), Gravity.CENTER, 0, 0);
		} else if (id == R.id.textViewBlood) {
			new OptionPopup(EditMyDataActivity.this, v, 2).showAtLocation(
					findViewById(R.id.main), Gravity.CENTER, 0, 0);
		} else if (id == R.id.textViewPlace) {
			new OptionPopup(EditMyDataActivity.this, v, 3).showAtLocation(
					findViewById(R.id.main), Gravity.CENTER, 0, 0);
		} else if (id == R.id.textViewHeight) {
			new OptionPopup(EditMyDataActivity.this, v, 4).showAtLocation(
					findViewById(R.id.main), Gravity.CENTER, 0, 0);
		} else if (id == R.id.textViewWeight) {
			new OptionPopup(EditMyDataActivity.this, v, 5).showAtLocation(
					findViewById(R.id.main), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 crops the camera's temporary file, request 2 crops the picked gallery image,
		// and request 5 receives the cropped bitmap; a cancelled result skips all three.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 1) { // 相机请求码
				cropImage(AppUtils.userHeadTempPath);
			}
			if (requestCode == 2) { // 手机相册
				Uri selectImage = data.getData();
				// Tries the media store first; when it yields no path, the content address is
				// resolved through AppUtils instead.
				String path = queryImagePath(selectImage);
				if (path == null) {
					// Media Picker 或 file Manager 等文件管理器
					path = AppUtils.getPathFromUri(this, selectImage);
				}
				cropImage(path);
			}
			if (requestCode == 5 && data != null) { // 裁剪后的图片
				saveCroppedAvatar(data);
			}
		}
	}

	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor, lacks the
	 * column or is empty.
	 */
	private String queryImagePath(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		String path = cursor.getString(index);
		return path;
	}

	/**
	 * URL-encodes a form value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; if the encoding is
	 * refused the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void cropImage(String path) {
		File inputFile = new File(path);
		// A missing source file ends the avatar flow silently, with no crop and no message.
		if (!inputFile.exists()) {
			return;
		}
		Uri fileUri = Uri.fromFile(inputFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(fileUri, "image/*");
		// Asks for a square 200x200 crop returned inline in the result extras, which keeps the
		// bitmap small enough to travel in an Intent.
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);

		// 拿到裁剪后的图片：data.getParcelableExtra("data")
		startActivityForResult(intent, 5);
	}

	private void saveCroppedAvatar(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap is written to "userhead.jpg", the file the upload later reads through
			// AppUtils.userHeadPath.
			Bitmap photo = extras.getParcelable("data");
			AppUtils.saveJpeg(photo, AppUtils.rootDir + "/" + AppUtils.userHeadDir,
					"userhead.jpg");
			// The upload starts only when a bitmap arrived; the bitmap is recycled first because
			// the task reads the saved file, not this object.
			if (photo != null) {
				photo.recycle();
				new AvatarUploadTask().execute(); // 上传头像
			}
			// The camera's temporary file is removed once the crop is handled, whether or not a
			// bitmap came back.
			File tempFile = new File(AppUtils.userHeadTempPath);
			if (tempFile.exists()) {
				AppUtils.deleteFile(AppUtils.userHeadTempPath);
			}
		}
	}

	// ============================
	// 个人信息
	// ============================
	private class ProfileTask extends AsyncTask<Object, Void, Void> {

		String action;
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = LoadingDialogs.create(EditMyDataActivity.this);
			dialog.show();
			profileResponse = new MyDataResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// "get" or "update"; the field is read again in showProfileResult to choose what to do
			// with the reply.
			action = (String) params[0];
			String url = "http://yao.demo-tv.example/plugin.php?id=demo_shake:api_get_userprofile";
			String relateUrl;
			if ("get".equals(action)) {
				relateUrl = "&source=yaoyiyao&cflag="
						+ UserPrefs.getCflag(EditMyDataActivity.this) + "&uid="
						+ UserPrefs.getUid(EditMyDataActivity.this) + "&action=" + action;
			} else {
				// Update sends every field read in onClick, each user-entered value URL-encoded so
				// spaces or '&' cannot split the query.
				relateUrl = "&source=yaoyiyao&cflag="
						+ UserPrefs.getCflag(EditMyDataActivity.this) + "&uid="
						+ UserPrefs.getUid(EditMyDataActivity.this) + "&action=" + action
						+ "&nickname=" + encodeParam(nickname) + "&sex=" + sex + "&place=" + encodeParam(place)
						+ "&birthday=" + encodeParam(birthday) + "&oneword=" + encodeParam(oneWord) + "&interest="
						+ encodeParam(interest) + "&realname=" + encodeParam(realName) + "&height=" + encodeParam(height)
						+ "&blood_type=" + encodeParam(bloodType) + "&weight=" + encodeParam(weight);
			}
			String content = ApiHttpUtil.postEncryptedQuery(url, relateUrl);
			ApiHttpUtil.fillFromJson(profileResponse, content);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showProfileResult(result);
		}

		protected void showProfileResult(Void result) {
			// The loading dialog is dismissed before any status check, so it closes on failures
			// too.
			dialog.dismiss();
			if (profileResponse == null) {
				return;
			}
			if ("ok".equals(profileResponse.status)) {
				if ("get".equals(action)) {
					if (profileResponse.data != null) {
						// Sex codes 1 and 2 are turned back into the labels that onClick maps to
						// codes; any other code leaves the field empty.
						if (profileResponse.data.sex == 1) {
							sexView.setText("男");
						} else if (profileResponse.data.sex == 2) {
							sexView.setText("女");
						} else { // 不显示
							sexView.setText("");
						}
						bloodView.setText(profileResponse.data.blood_type);
						placeView.setText(profileResponse.data.place);
						heightView.setText(profileResponse.data.height);
						weightView.setText(profileResponse.data.weight);
						nameEdit.setText(profileResponse.data.nickname);
						trueNameEdit.setText(profileResponse.data.realname);
						hobbyEdit.setText(profileResponse.data.interest);
						signEdit.setText(profileResponse.data.oneword);
					}
				} else {
					// 修改昵称
					if (nickname != null && !"".equals(nickname)) {
						UserPrefs.saveNickname(EditMyDataActivity.this, nickname);
						// 设置调用结果
						setResult(RESULT_OK);
					}
					AppUtils.showToast(EditMyDataActivity.this, profileResponse.message);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
			} else if ("no".equals(profileResponse.status)) {
				AppUtils.showToast(EditMyDataActivity.this, profileResponse.message);
			}
		}

	}

	// ============================
	// 上传头像
	// ============================
	class AvatarUploadTask extends AsyncTask<String, Integer, String> {

		long contentLength;
		/**
		 * Exposes publishProgress to the progress listener given to the multipart entity, which is
		 * created outside this task.
		 */
		void progress(int percent) { publishProgress(percent); }
		ProgressDialog progressDialog;

		private AvatarUploadTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditMyDataActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("头像上传中...");
			progressDialog.setCancelable(false);
			// The dialog cannot be dismissed by back or outside touch; only its "cancel" button,
			// handled by EditMyDataDismissListener, closes it early.
			progressDialog.setButton("取消", new EditMyDataDismissListener(this));
			progressDialog.show();
			headResponse = new UserHeadResponse();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "http://yao.demo-tv.example/plugin.php?id=demo_shake:api_get_avatar_upload";
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// Both connect and read timeouts are 3 * 60 * 1000 = 180000 ms, allowing slow image
			// uploads.
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3 * 60 * 1000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3 * 60 * 1000);

			HttpPost post = new HttpPost(url);
			String result = null;
			try {
				ProgressMultipartEntity entity = new ProgressMultipartEntity(
						new EditMyDataProgressListener(this));
				// Same query fields as the other requests, encrypted into the "q" part; the image
				// goes in the "pic" part from the saved avatar file.
				String input = "&source=yaoyiyao&cflag="
						+ UserPrefs.getCflag(EditMyDataActivity.this)
						+ "&time_str="
						+ Long.toString(System.currentTimeMillis())
						+ "&uid="
						+ UserPrefs
								.getUid(EditMyDataActivity.this.getApplicationContext());
				System.out.println("input================" + input);
				DesCipher cipher = new DesCipher("DES_KEY_PLACEHOLDER");
				String encryptInput = cipher.encrypt(input);
				entity.addPart("q",
						new StringBody(encryptInput, Charset.forName("UTF-8")));
				entity.addPart("pic", new FileBody(new File(AppUtils.userHeadPath)));
				// Total multipart size, taken before sending.
				contentLength = entity.getContentLength();
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				int stateCode = response.getStatusLine().getStatusCode();
				// headResponse is filled only on HTTP 200; other codes and exceptions leave it
				// empty, so showUploadResult falls to its generic failure toast.
				if (stateCode == 200) {
					result = EntityUtils.toString(response.getEntity(), "utf-8");
					ApiHttpUtil.fillFromJson(headResponse, result);
					Log.i("EditMyDataActivity", "postParam回复--scontent == " + result);
				} else {
					Log.i("EditMyDataActivity", "服务器返回错误码：" + stateCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts the connection manager after every attempt, success or failure, since each
				// upload builds its own client.
				client.getConnectionManager().shutdown();
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// ProgressDialog's default maximum is 100, so the published value is taken as a
			// percentage.
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			showUploadResult(result);
		}

		protected void showUploadResult(String result) {
			progressDialog.dismiss();
			if (headResponse == null) {
				return;
			}
			if ("ok".equals(headResponse.status)) {
				AppUtils.showToast(EditMyDataActivity.this, headResponse.message);
				// The saved local file is shown at once, then the server's avatar address is
				// loaded over it and stored as the user's avatar for later screens.
				Bitmap bitmap = BitmapFactory.decodeFile(AppUtils.userHeadPath);
				headImage.setImageBitmap(bitmap);
				imageLoader.displayImageOptional(headResponse.data.avatar, headImage, false);
				UserPrefs.saveAvatar(EditMyDataActivity.this, headResponse.data.avatar); // 刷新头像
				AppUtils.isDebug = true;
			} else if ("no".equals(headResponse.status)) {
				AppUtils.showToast(EditMyDataActivity.this, headResponse.message);
			} else {
				AppUtils.showToast(EditMyDataActivity.this, "头像上传失败！");
			}
		}

	}

	// ============================
	// 生命周期
	// ============================
	@Override
	protected void onResume() {
		super.onResume();
		// Both statistics services are told of each resume here and the matching pause in onPause.
		StatService.onResume(this); // 百度数据统计
		com.tencent.stat.StatService.onResume(this); // 腾讯数据统计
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
		// Releases the toast held by AppUtils when this screen is destroyed.
		AppUtils.releaseToast();
	}

}

/*
 * Shows and edits the signed-in user's profile, loading it from the server when the screen opens
 * and posting it back on save. onCreate injects the views, shows the avatar from the stored URL,
 * then starts ProfileTask with "get" and AddressFetchTask. A save click runs updateData, which
 * copies the form into fields that ProfileTask reads to build its "update" query. A new avatar
 * goes through onActivityResult: a camera or gallery result is cropped with request code 3, then
 * the cropped bitmap is saved to disk and uploaded by AvatarUploadTask. The tasks and the activity
 * share the response fields, and each task's onPreExecute replaces its field before the background
 * work fills it.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.des.DesCipher;
import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.mywidgets.OptionPopup;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddressData;
import com.belvenix.response.AddressResponse;
import com.belvenix.response.MyDataResponse;
import com.belvenix.response.UserHeadResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.belvenix.util.IntentUtil;
import com.belvenix.util.ProgressMultipartEntity;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.ObjectAnimator;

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

/**
 * Profile editing screen; the swipe-back base class lets the user close it by swiping, and the
 * class itself receives every click registered in setListeners.
 */
public class EditMyDataActivity_V1 extends SwipeBackActivity implements View.OnClickListener {
	
	/**
	 * The annotated fields are filled by ViewUtils.inject in onCreate, so they stay null until
	 * setContentView and inject have both run.
	 */
	@ViewInject(R.id.buttonleft)					   // 返回
	Button leftButton;
	@ViewInject(R.id.buttonright)                      // 保存
	Button rightButton;
	@ViewInject(R.id.textviewtitle)                       // 编辑资料
	TextView titleView;
	@ViewInject(R.id.et_name)                      // 名字
	EditText nameEdit;
	@ViewInject(R.id.tv_gender)						//  性别，放在Popup选择
	TextView genderText;
	@ViewInject(R.id.tv_age)							// 年龄
	TextView ageText;
	@ViewInject(R.id.tv_star)							// 星座
	TextView starText;
	@ViewInject(R.id.et_job)						//  职业
	EditText jobEdit;
	@ViewInject(R.id.et_hobby)                      // 爱好
	EditText hobbyEdit;
	@ViewInject(R.id.et_school)                      // 学校
	EditText schoolEdit;
	@ViewInject(R.id.tv_home)						// 所在地
	TextView homeText;
	@ViewInject(R.id.et_email)                      // 邮箱
	EditText emailEdit;
	@ViewInject(R.id.et_introduction)                      //  简介
	EditText introductionEdit;
	@ViewInject(R.id.rl_address)					   // 收货地址
	RelativeLayout addressLayout;
	@ViewInject(R.id.rl_change_password)						// 修改密码
	RelativeLayout changePasswordLayout;
	@ViewInject(R.id.civ_avatar)					// 个人头像
	CircleImageView avatarView;
	
	
	/**
	 * Result code set for the caller only after a successful update that carries a non-empty
	 * nickname.
	 */
	public static final int EDIT_SUCCESS = 110;
	
	Activity activity;
	BitmapUtils bitmapUtils;
	/**
	 * Replaced in AvatarUploadTask.onPreExecute, filled in doInBackground, and read in
	 * onPostExecute.
	 */
	UserHeadResponse userHeadResponse;
	
	/**
	 * Shared by every ProfileTask run; each run swaps in a fresh instance before its request, so a
	 * later run overwrites an earlier result.
	 */
	private MyDataResponse myDataResponse;
	private AddressResponse addressResponse;
	private String userId;
		
	//保存到服务器上的字段
	private String nickname;
	/**
	 * Keeps its previous value when the gender text is none of the three cases that updateData
	 * checks.
	 */
	int sex;                      // 0 - 保密，1 - 男， 2 - 女
	String place;
	String oneWord = "";
	String interest;
	/**
	 * birthday and realName are sent in the update query, but no shown code assigns them, so they
	 * go out as empty strings.
	 */
	String birthday = "";
	String realName = "";
	String unusedX = "";
	String unusedY = "";
	String unusedZ = "";
	String age = "";
	String job = "";
	String mail = "";
	String school = "";
	String star = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editmydata_v1);
		// Must follow setContentView, because injection looks the ids up in the layout just
		// inflated.
		ViewUtils.inject(this);
		activity = this;							
		initView();
		setListeners();
		
		// The "get" action only reads the profile; the form is filled in
		// ProfileTask.onPostExecute.
		new ProfileTask().execute("get");
		
		// The address result is only kept so it can be handed to AddressActivity later.
		new AddressFetchTask().execute();          // 获取地址信息
		
	}
		
	private void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		genderText.setOnClickListener(this);
		ageText.setOnClickListener(this);
		starText.setOnClickListener(this);
		homeText.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	public void initView() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("保存");
		
		titleView.setText(R.string.title_activity_editmydata);	
		
		String avatarUrl = UserPrefs.getAvatarUrl(activity);   // 获取个人用户头像的地址
		// Stored as a string because it is only concatenated into the avatar upload query.
		userId = Integer.toString(UserPrefs.getUserId(this));
		
		bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());		
		
		// A null or empty URL shows the bundled default head instead of asking BitmapUtils to load
		// it.
		if(avatarUrl == null || avatarUrl.equals("")){
			avatarView.setImageResource(R.drawable.user_default_head);
		} else {
			bitmapUtils.display(avatarView, avatarUrl);
		}
				
	}
	
	
	/**
	 * Reads the form into the fields, trimming the free-text inputs, then sends them; the order
	 * matters because ProfileTask builds its query from these fields.
	 */
	public void updateData(){
		
		nickname = nameEdit.getText().toString().trim();
		
		String gender = genderText.getText().toString();
		
		//normal : 0  || male: 1 || female: 2
		
		if("".equals(gender)){
			sex = 0;
		}else if("男".equals(gender)){
			sex = 1;
		}else if("女".equals(gender)){
			sex = 2;
		}
		
		place = homeText.getText().toString();		
		oneWord = introductionEdit.getText().toString().trim();
		
		interest = hobbyEdit.getText().toString().trim();
		
		age = ageText.getText().toString().trim();
		
		job = jobEdit.getText().toString().trim();
		
		star = starText.getText().toString().trim();
		
		mail = emailEdit.getText().toString().trim();
		
		school = schoolEdit.getText().toString().trim();
		
		new ProfileTask().execute("update");
			
	}
	
	
	@Override
	public void onActivityResult ( int requestCode , int resultCode , Intent resultDataIntent){
		// A cancelled picker or camera leaves everything unchanged.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1) {
					cropImage(AppUtils.userHeadTempPath);
			}
			if (requestCode == 2) {
				// The gallery result's Uri is turned into a file path because cropImage needs a
				// real file.
				Uri uriOriginalFile = resultDataIntent.getData();
				String pathOriginalFile = queryDataPath(uriOriginalFile);
				// If the media-store lookup gives nothing, AppUtils.getPathFromUri is tried as a
				// second way to resolve the path.
				if (pathOriginalFile == null || "".equals(pathOriginalFile)) {
					pathOriginalFile = AppUtils
							.getPathFromUri(activity, uriOriginalFile);
				}
				cropImage(pathOriginalFile);
			}
			if (requestCode == 3) {
				if(resultDataIntent != null){
					saveAvatar(resultDataIntent);
				}				
			}	
		}
		
	}
		
	private String queryDataPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null,
				null, null);
		String result = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0)
					result = cursor.getString(column_index);
			}
			cursor.close();
		} else {
			if (uri != null) {
				String path = uri.getPath();
				if (path != null
						&& (path.endsWith(".jpg") || path.endsWith(".png") || path
								.endsWith(".gif"))) {
					result = path;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Does nothing when the file is missing. Otherwise it asks the system cropper for a 1:1 crop
	 * scaled to 200x200 and returned inline as the "data" extra, with request code 3.
	 */
	private void cropImage(String path){
		File picture = new File(path);
		if (picture.exists()) {		
			Uri photo = Uri.fromFile(new File(path));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(photo, "image/*");

			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		}
	}
	
	/**
	 * Writes the cropped bitmap to userhead.jpg under the app's head directory, recycles it, and
	 * starts the upload, which reads the file at AppUtils.userHeadPath rather than the bitmap.
	 */
	private void saveAvatar(Intent data){
		Bundle extras = data.getExtras();
        if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                AppUtils.saveJpeg(bitmap, AppUtils.rootDir + "/" + AppUtils.userHeadDir, "userhead.jpg");
                if (bitmap != null) {
                	bitmap.recycle();                	
                	new AvatarUploadTask().execute();           // 发送头像到服务器
                }
                
                // The temporary camera capture is deleted once the crop has been handled.
                File del = new File(AppUtils.userHeadTempPath);
				if (del.exists()) {
					AppUtils.deleteFile(AppUtils.userHeadTempPath);
				}
        }
	}
	
	  /**
	   * Uploads the avatar as a multipart POST and shows a horizontal progress dialog; progress()
	   * lets the upload listener call publishProgress, and contentLength records the total size of
	   * the multipart body.
	   */
	  class AvatarUploadTask extends AsyncTask<String, Integer, String>{
		final EditMyDataActivity_V1 activity = EditMyDataActivity_V1.this;
		ProgressDialog progressDialog;
		long contentLength;
		void progress(int percent) { publishProgress(percent); }
		    @Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("头像上传中...");
				progressDialog.setCancelable(false);
				// The dialog cannot be dismissed by Back, so this button is the only way out; it
				// cancels the task with interruption and closes the dialog.
				progressDialog.setButton("取消",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AvatarUploadTask.this.cancel(true);
						dialog.dismiss();
					}
				});
				progressDialog.show();
				// A fresh empty response means a failed request leaves status null, which leads to
				// the generic failure toast.
				userHeadResponse = new UserHeadResponse();
			}

			@Override
			protected String doInBackground(String... params) {	
				
					String result=null;
					HttpClient httpClient = new DefaultHttpClient();
					HttpParams hpara = httpClient.getParams();
					// Connect and read timeouts are both 180000 ms, which is three minutes.
					hpara.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
					hpara.setParameter(CoreConnectionPNames.SO_TIMEOUT, 180000);
					HttpPost httpPost = new HttpPost("http://shake-api.example/plugin.php?id=cutv_shake:api_get_avatar_upload");
				    try {
				    	// 上传进度回调
				    	ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new EditMyDataV1ProgressListener(this));
				    	 // The plain query (source, channel flag, timestamp and uid) is
				    	 // DES-encrypted and sent as form part "q" next to the image part "pic".
				    	 String cflag = "&source=yaoyiyao&cflag=" + UserPrefs.getChannelFlag(activity) + "&time_str=" + Long.toString(System.currentTimeMillis()) + "&uid=" + userId;
							System.out.println("cflag============="+cflag);
							String enCflag = new DesCipher("DES_KEY_PLACEHOLDER").encrypt(cflag);
							
						
				    	reqEntity.addPart("q", new StringBody(enCflag, Charset.forName("UTF-8"))); 
				    	reqEntity.addPart("pic", new FileBody(new File(AppUtils.userHeadPath)));
				    	
				        // Read before execute so the size of the whole body is known while the
				        // upload runs.
				        contentLength = reqEntity.getContentLength();
				        httpPost.setEntity(reqEntity);
				        HttpResponse response = httpClient.execute(httpPost);
				        
				        // On any status other than 200, result stays null and userHeadResponse
				        // keeps its empty state.
				        if(response.getStatusLine().getStatusCode()==200){
							result=EntityUtils.toString(response.getEntity(),"utf-8");
							ApiHttpUtil.fillFromJson(userHeadResponse, result);
							Log.i("EditMyDataActivity_V1", "postParam回复--scontent == " + result);
							
						}else{
							Log.i("EditMyDataActivity_V1", "服务器返回错误码：" + response.getStatusLine().getStatusCode());
						}
				    	
				    } catch (Exception e) {
				        e.printStackTrace();
				    } finally {
				        // Runs on success, error or exception, so the client's connections are
				        // always released.
				        httpClient.getConnectionManager().shutdown();
				    }
					return result;

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progressDialog.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();	
				// "ok" shows the server message, animates the view and stores the new URL; "no"
				// only shows the message; anything else shows a fixed failure toast.
				if(userHeadResponse != null && "ok".equals(userHeadResponse.status)){
					AppUtils.showToast(activity, userHeadResponse.message);  
					
					AppUtils.isDebug = true;
					 
					Bitmap targetBitmap = BitmapFactory.decodeFile(AppUtils.userHeadPath);        // 显示最新上传的头像
					// A 700 ms linear turn around the Y axis from 0 to 360 degrees; the update
					// listener receives the task and the bitmap decoded from the uploaded file.
					ObjectAnimator animator = ObjectAnimator.ofFloat(avatarView, "rotationY", new float[]{0f, 360f});
					animator.setDuration(700L);
					animator.setInterpolator(new LinearInterpolator());
					animator.addUpdateListener(new AvatarAnimatorListener(this,targetBitmap));
					
					animator.start();
					
					// Saves the URL returned by the server, so initView loads the new avatar the
					// next time this screen opens.
					UserPrefs.saveAvatar(activity, userHeadResponse.data.avatar);  // 保存头像的URL
				} else if(userHeadResponse != null && "no".equals(userHeadResponse.status)){
					AppUtils.showToast(activity, userHeadResponse.message);
				} else {
					AppUtils.showToast(activity, "头像上传失败！");
				}
			}
	    }
	    


	
	/**
	 * URL-encodes in UTF-8, for example "a b&c" becomes "a+b%26c"; every Java platform supports
	 * UTF-8, so the fallback of returning the input unchanged is not reached in practice.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	/**
	 * Hides the soft keyboard first so it does not cover the popup, then centres an OptionPopup
	 * over the root layout; option is 1 for gender, 2 for age, 3 for star sign and 4 for home, as
	 * passed by onClick.
	 */
	private void showOptionPopup(TextView textView, int option){
		// hide soft input
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
		}
		
		OptionPopup optionPopup = new OptionPopup(this,textView,option);
         
		optionPopup.showAtLocation(
               activity.findViewById(R.id.ll_edit_mydata),
               Gravity.CENTER, 0, 0);
		
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.buttonleft:                   // 返回
			IntentUtil.finishActivity(this);
			break;
			
		case R.id.buttonright:
			updateData();     // 保存数据
			break;
			
		case R.id.civ_avatar:
			// The avatar chooser opens only if the head directory exists; otherwise the user is
			// told to check the SD card.
			File sdDir = new File(AppUtils.rootDir + "/" + AppUtils.userHeadDir);
			if (sdDir.exists()) {
				
				new AlertDialog.Builder(activity)
						.setTitle("修改头像")
						.setItems(new String[] { "手机拍照", "手机相册", "取消"},
								new GridItemClickListener(this))
						.show();
			} else {
				AppUtils.showToast(activity,"请检查SD卡是否已插入！");
			}
			break;
			
		case R.id.tv_gender:
			showOptionPopup(genderText,1);
			break;
			
		case R.id.tv_age:
			showOptionPopup(ageText,2);
			break;
		
		case R.id.tv_star:
			showOptionPopup(starText,3);
			break;
			
		case R.id.tv_home:
			showOptionPopup(homeText,4);
			break;
			
		case R.id.rl_address:             // 收货地址
			bundle = new Bundle();
			// Passes whatever addressResponse holds at that moment, which is still the empty
			// instance if the fetch has not finished.
			bundle.putSerializable("addressResponse", addressResponse);
			IntentUtil.startActivityWithExtras(this, AddressActivity.class, bundle);
			break;
			
		case R.id.rl_change_password:                   // 修改密码
			IntentUtil.startActivity(this, ChangePasswordActivity.class);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Runs both the "get" and "update" profile calls through one encrypted POST, telling them
	 * apart by the action string in params[0].
	 */
	private class ProfileTask extends AsyncTask<String, Void, Void>{

		Dialog loadingDialog;
		String action;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = LoadingDialogs.create(activity);
			loadingDialog.show();
			myDataResponse = new MyDataResponse();
		}
		
		@Override
		protected Void doInBackground(String... params) {                  
			// Kept in a field because onPostExecute receives no parameters and must know which
			// action ran.
			action = params[0];
			// "get" is sent as is; "update" becomes "update&nickname=...&sex=1&..." appended after
			// action=, so the edited fields ride on the same query.
			String type = "get".equals(action)?action:action+"&nickname="+encode(nickname)+"&sex="+sex+"&place="+encode(place)+"&birthday="+encode(birthday)+"&oneword="+encode(oneWord)+"&interest="+encode(interest)+"&realname="+encode(realName)+"&job="+encode(job)+"&age="+encode(age)+"&star="+encode(star)+"&mail="+encode(mail)+"&school="+encode(school);
			String url = "http://shake-api.example/plugin.php?id=cutv_shake:api_get_userprofile";			
			String param = "&source="+"yaoyiyao"+"&cflag="+UserPrefs.getChannelFlag(activity)+"&uid="+UserPrefs.getUserId(activity)+"&action="+type;
			
			// param is reused to hold the JSON reply, which then fills myDataResponse.
			param = ApiHttpUtil.postEncryptedQuery(url, param);
			ApiHttpUtil.fillFromJson(myDataResponse, param);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			if(myDataResponse != null 
					&& "ok".equals(myDataResponse.status)){
				// For "get" the sex code is turned back into the gender label, with anything other
				// than 1 or 2 shown as empty, and the text fields are copied from data.
				if("get".equals(action)){
					if(myDataResponse.data != null){
						if (myDataResponse.data.sex == 1){
							genderText.setText("男");
						} else if (myDataResponse.data.sex == 2){
							genderText.setText("女");
						} else {
							genderText.setText("");
						}
						
						homeText.setText(myDataResponse.data.place);
						ageText.setText(myDataResponse.data.age);
						nameEdit.setText(myDataResponse.data.nickname);
						hobbyEdit.setText(myDataResponse.data.interest);
						introductionEdit.setText(myDataResponse.data.oneword);
						schoolEdit.setText(myDataResponse.data.school);
						jobEdit.setText(myDataResponse.data.job);
						emailEdit.setText(myDataResponse.data.mail);
						starText.setText(myDataResponse.data.star);
					
					}
				}
				else{
					// After a successful update the screen always closes; the new nickname is
					// stored and EDIT_SUCCESS is set only when the nickname is non-empty.
					Intent intent = getIntent(); 
					if(nickname!=null && !"".equals(nickname)){
						UserPrefs.saveNickname(activity, nickname);
						setResult(EDIT_SUCCESS, intent);
					}
					AppUtils.showToast(activity, myDataResponse.message);
					finish();
					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
				}
			}else if(myDataResponse != null 
					&& "no".equals(myDataResponse.status)){
				// A "no" status shows the server message; any other status leaves the screen
				// without any notice.
				AppUtils.showToast(activity, myDataResponse.message);
			}
		}
		
	}
	
	private class AddressFetchTask extends AsyncTask<Object, Void, Void>{

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaced before the request, so onPostExecute sees this run's result or an empty
			// object.
			addressResponse = new AddressResponse();			
		}
		
		@Override
		protected Void doInBackground(Object... params) {
			String url = "http://shake-api.example/plugin.php?id=cutv_shake:api_auction_mail_addr";
			// Unlike the other queries this one starts with "uid=" rather than "&", and it carries
			// op=get and a timestamp.
			String reqParam = "uid="+Integer.toString(UserPrefs.getUserId(activity))+"&source=yaoyiyao&op=get&time_str="+Long.toString(System.currentTimeMillis());
	        		
    		String json = ApiHttpUtil.postEncryptedQuery(url, reqParam);
    		ApiHttpUtil.fillFromJson(addressResponse, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {	
			// Only an "ok" status with a non-empty data array reaches the first address.
			if(addressResponse != null && "ok".equals(addressResponse.status)){
				if(addressResponse.data != null && addressResponse.data.length > 0){
					AddressData data = addressResponse.data[0];
					
				}
			}else {
				// Any status other than "ok", including a failed request that leaves status null,
				// shows the address error toast.
				AppUtils.showToast(activity, "获取地址信息异常！");
			}
		}
		
	}
}

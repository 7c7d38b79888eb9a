/*
 * Composes a new forum post with a subject, a message and optional pictures, and uploads it as a
 * multipart POST. initViews reads the "fid" and "gid" extras and wires the back, picture and send
 * controls to separate listener classes. PostTask builds a query string, encrypts it with
 * DesCipher into the "q" part, attaches each image path from picFragment as a file part, and
 * parses a 200 reply into a BaseResponse. The static MicrobarDetailFollowActivity.imgPathList is
 * shared state: it feeds the fragment on resume, its size is sent as picid, and it is cleared when
 * this screen is destroyed.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.base.BaseResponse;
import com.belvenix.des.DesCipher;
import com.belvenix.myfragment.ImageSelectFragment;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostTZActivity extends SwipeBackActivity {

	private Button leftButton;
	private TextView titleView;
	private TextView sendButton;
	private ImageView picView;
	FrameLayout picContainer;

	EditText subjectEdit;
	EditText messageEdit;
	/**
	 * May be null; both onResume and PostTask check it before use.
	 */
	ImageSelectFragment picFragment;

	String fid;
	String gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posttiezi);
		initViews();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		sendButton = (TextView) findViewById(R.id.tv_title_right);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText("发送");
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText("发表帖子");
		Intent intent = getIntent();
		fid = intent.getStringExtra("fid");
		gid = intent.getStringExtra("gid");
		picView = (ImageView) findViewById(R.id.iv_tupian);
		picContainer = (FrameLayout) findViewById(R.id.fl_huifu_image);
		subjectEdit = (EditText) findViewById(R.id.et_subject);
		messageEdit = (EditText) findViewById(R.id.et_message);

		picView.setOnClickListener(new PostTZImageToggleListener(this));
		leftButton.setOnClickListener(new PostTZCloseListener(this));
		sendButton.setOnClickListener(new PostTZSubmitListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fragment is refreshed only when the shared list has entries and the fragment exists.
		if (MicrobarDetailFollowActivity.imgPathList.size() > 0 && picFragment != null) {
			picFragment.setImages(MicrobarDetailFollowActivity.imgPathList);
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown so the next compose screen starts with no
		// pictures.
		MicrobarDetailFollowActivity.imgPathList.clear();
		super.onDestroy();
	}

	class PostTask extends AsyncTask<Object, Object, Void> {
		BaseResponse response;
		Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			response = new BaseResponse();
			progressDialog = LoadingDialogs.create(PostTZActivity.this);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Connect and socket timeouts are both 180 seconds, leaving time to upload picture
			// files.
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 180000);
			HttpPost postRequest = new HttpPost("http://api.citytv.example/index.php?m=Api&c=Weiba&a=plushtiezi");
			MultipartEntity entity = new MultipartEntity();
			String subject = subjectEdit.getText().toString();
			String message = messageEdit.getText().toString();
			// Only subject and message are Uri-encoded; username and nickname are appended as
			// stored. picid is the size of the shared path list, so two selected pictures give
			// picid=2.
			String param = "&action=plushtiezi&cflag=szws&Uid=" + UserPrefs.getUid(getApplicationContext())
					+ "&subject=" + Uri.encode(subject) + "&message=" + Uri.encode(message) + "&fid=" + fid
					+ "&ip=192.168.111.149&gid=1&picid="
					+ MicrobarDetailFollowActivity.imgPathList.size() + "&username="
					+ UserPrefs.getUsername(getApplicationContext()) + "&nickname="
					+ UserPrefs.getNickname(getApplicationContext());
			Log.i("WAPIUtil", "参数： " + param);
			DesCipher cipher = new DesCipher("YOUR_DES_KEY");
			try {
				/**
				 * 用于对发送的参数进行加密
				 */
				param = cipher.encrypt(param);
				// The whole encrypted query string goes as one UTF-8 text part named "q".
				entity.addPart("q", new StringBody(param, Charset.forName("UTF-8")));
				/**
				 * 获取选中图片的地址
				 */
				if (picFragment != null) {
					ArrayList<String> pathArr = picFragment.getImagePaths();
					// Parts are numbered from 1: paths [a, b] become pic1=a and pic2=b.
					for (int i = 1; i < pathArr.size() + 1; i++) {
						entity.addPart("pic" + i, new FileBody(new File(pathArr.get(i - 1))));
					}
				}
				/**
				 * 上传数据
				 */
				postRequest.setEntity(entity);
				HttpResponse hResponse = client.execute(postRequest);
				/**
				 * 检查请求状态
				 */
				if (hResponse.getStatusLine().getStatusCode() == 200) {
					String scontent = EntityUtils.toString(hResponse.getEntity(), "utf-8");
					Log.i("WAPIUtil", "postParam回复--scontent == " + scontent);
					ApiHttpUtil.fillFromJson(response, scontent);
				} else {
					Log.i("WAPIUtil", "服务器返回错误码：" + hResponse.getStatusLine().getStatusCode());
					Log.i("WAPIUtil",
							"postParam回复--scontent == "
									+ EntityUtils.toString(hResponse.getEntity(), "utf-8"));
				}
			} catch (Exception e) {
				// Any failure, including a missing picture file, is only logged, leaving response
				// unfilled.
				e.printStackTrace();
			} finally {
				// Runs whether or not the request succeeded, releasing the client's connections.
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A null status means no reply was parsed, which is reported as a network error. "ok"
			// sets result code 1 before finish so the caller receives it, and any other status
			// shows the server's message.
			if (response.status != null) {
				if (response.status.equals("ok")) {
					AppUtils.showToast(PostTZActivity.this, "发送成功");
					Intent intent = new Intent(PostTZActivity.this, MicroBarDetailActivity.class);
					PostTZActivity.this.setResult(1, intent);
					PostTZActivity.this.finish();
				} else {
					AppUtils.showToast(PostTZActivity.this, response.message);
				}
			} else {
				AppUtils.showToast(PostTZActivity.this, "网络异常");
			}
		}
	}

}

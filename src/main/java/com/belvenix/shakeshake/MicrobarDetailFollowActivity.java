/*
 * Shows one forum thread: the opening post sits in a list header and its replies are listed below
 * it as numbered floors, each with at most five nested sub-comments, loaded a page at a time from
 * a web API. LoadDetailTask fills the shared postResponse, fills the header from it and appends
 * its reply array to comments, which FollowAdapter renders. ReplyTask, PraiseTask and the avatar
 * and praise clicks all read postResponse.data, so they rely on an earlier successful load. Reply
 * images pass through the static imgPathList and the picker or selection fragment held in
 * fl_huifu_image. Sub-comments edited on another screen come back through onActivityResult and
 * replace one row's sub-comments, found by its floor number.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvenix.des.DesCipher;
import com.belvenix.myfragment.ImagePickFragment;
import com.belvenix.myfragment.ImageSelectFragment;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.Huifu_GentiePost;
import com.belvenix.response.MBDF_GentiePost;
import com.belvenix.response.MBDF_Response;
import com.belvenix.response.MBDF_SubComment;
import com.belvenix.response.PraiseResonse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.belvenix.util.UserPrefs;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MicrobarDetailFollowActivity extends SwipeBackActivity implements
		View.OnClickListener,ImagePickFragment.SelectCallback {
	/**
	 * Thread and forum ids come from the launching intent and are sent with every detail and like
	 * request.
	 */
	private String forumId, threadId;
	/**
	 * Group id from the "gid" extra; only ReplyTask sends it.
	 */
	String groupId;
	private View headView;
	Activity activity;
	private Button leftButton, rightButton;

	private ImageView headAvatar, praiseView, louzhuView, huifuIcon,
			huifuImage;
	FrameLayout flHuifuImage;
	private TextView nameView, timeView, titleView, subjectView, titleText;
	private WebView webView;
	private LinearLayout imageContainer;
	ListView listView;
	private RelativeLayout replyLayout;
	/**
	 * Replies loaded so far. Each finished page is appended here, so the list grows across pages;
	 * onActivityResult edits entries in place.
	 */
	List<MBDF_GentiePost> comments;
	EditText replyInput;
	View footerView;

	private FollowAdapter followAdapter;
	private BitmapUtils bitmapUtils;
	InputMethodManager inputManager;
	/**
	 * Set true in LoadDetailTask.onPreExecute and false in its onPostExecute, so it marks a detail
	 * request in flight.
	 */
	boolean loading = true;
	/**
	 * Page number sent to the detail API. Page 1 goes through the cached fetch; any other page is
	 * a direct encrypted post.
	 */
	int page = 1;
	int screenWidth = 0;
	/**
	 * Null until SelectFragment runs; ReplyTask attaches files only when it is set.
	 */
	ImageSelectFragment imageFragment;

	/**
	 * Replaced by a fresh object at the start of every detail load; holds the post header data,
	 * the current page of replies and paging info.
	 */
	MBDF_Response postResponse;
	private boolean fromBreak = false;
	/**
	 * Static, so selected reply image paths outlive a single activity instance; onDestroy and a
	 * successful reply clear it.
	 */
	public static ArrayList<String> imgPathList=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microbar_detail_follow);
		initViews();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// The first load shows a blocking loading dialog.
		new LoadDetailTask(true).execute();
	}

	private void initViews() {
		activity = this;
		bitmapUtils = BitmapUtilsProvider
				.getBitmapUtils(getApplicationContext());

		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textviewtitle);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("title"));

		forumId = intent.getStringExtra("fid");
		threadId = intent.getStringExtra("tid");
		groupId = intent.getStringExtra("gid");
		fromBreak = intent.getBooleanExtra("isFromBreak", false);

		footerView = LayoutInflater.from(activity).inflate(
				R.layout.message_foot_more, null);

		headView = LayoutInflater.from(activity).inflate(
				R.layout.microbar_detail_follow_head, null);
		headAvatar = (ImageView) headView.findViewById(R.id.iv_post_head);
		headAvatar.setOnClickListener(this);
		louzhuView = (ImageView) headView.findViewById(R.id.louzhu);
		webView = (WebView) headView.findViewById(R.id.webview_message);

		nameView = (TextView) headView.findViewById(R.id.tv_post_name);
		timeView = (TextView) headView.findViewById(R.id.tv_post_time);
		titleView = (TextView) headView.findViewById(R.id.tv_post_title);

		subjectView = (TextView) headView.findViewById(R.id.tv_post_subject);
		imageContainer = (LinearLayout) headView
				.findViewById(R.id.ll_post_imageview);
		Linkify.addLinks(subjectView, Linkify.ALL);
		Linkify.addLinks(titleView, Linkify.ALL);

		listView = (ListView) findViewById(R.id.lv_follow);
		comments = new ArrayList<MBDF_GentiePost>();

		// The header is added as a non-selectable list item, so adapter positions start after it
		// and floor numbering offsets by two.
		listView.addHeaderView(headView, null, false);
		listView.setOnScrollListener(scrollListener);
		followAdapter = new FollowAdapter();
		listView.setAdapter(followAdapter);
		// Kept hidden until a load returns status "ok" with data, so an empty or failed thread
		// never shows a blank header.
		listView.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(new MicrobarFollowItemClickListener(
				MicrobarDetailFollowActivity.this));
		inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 回复相关界面控件
		replyLayout = (RelativeLayout) findViewById(R.id.rl_huifu);
		huifuIcon = (ImageView) findViewById(R.id.iv_huifu);
		huifuImage = (ImageView) findViewById(R.id.iv_huifutupian);
		replyInput = (EditText) findViewById(R.id.et_huifu);
		praiseView = (ImageView) findViewById(R.id.praise);
		praiseView.setOnClickListener(this);
		flHuifuImage = (FrameLayout) findViewById(R.id.fl_huifu_image);
        
		// The picker fragment starts in the reply image frame; SelectFragment later swaps it for
		// the selection fragment.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_huifu_image, new ImagePickFragment()).commitAllowingStateLoss();
		huifuImage
				.setOnClickListener(new MicrobarFollowInputToggleListener(
						MicrobarDetailFollowActivity.this));
		huifuIcon.setOnClickListener(new MicrobarFollowSendClickListener(
				MicrobarDetailFollowActivity.this));
		replyInput
				.setOnFocusChangeListener(new MicrobarFollowFocusListener(
						MicrobarDetailFollowActivity.this));
		// Replaces the listener set on leftButton earlier in this method, so a tap goes to this
		// close listener and not to onClick's buttonleft case.
		leftButton.setOnClickListener(new MicrobarFollowCloseClickListener(
				MicrobarDetailFollowActivity.this));
	}

	AbsListView.OnScrollListener scrollListener = new MicrobarFollowScrollListener(
			MicrobarDetailFollowActivity.this);
	boolean pending = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"); 
	
	/**
	 * Binds each reply in comments to a recycled row view; reads postResponse.data.authorid, so
	 * rows can only be bound once the post data is loaded.
	 */
	class FollowAdapter extends BaseAdapter {
		final MicrobarDetailFollowActivity activity = MicrobarDetailFollowActivity.this;

		@Override
		public int getCount() {
			// A null list counts as empty instead of throwing.
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.microbar_detail_follow_item, null);
				holder.commentIcon = (ImageView) convertView
						.findViewById(R.id.iv_comment);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holder.floorView = (TextView) convertView
						.findViewById(R.id.tv_floor_num);
				holder.commentRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_pinglun);
				holder.authorView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.tv_subject);
				Linkify.addLinks(holder.messageView, Linkify.ALL);
				holder.moreCommentView = (TextView) convertView
						.findViewById(R.id.tv_more_comment);
				holder.imageContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_post_imageview);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.commentListLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_follow_comment);
				holder.louzhuView = (ImageView) convertView
						.findViewById(R.id.louzhu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The avatar image and its click listener are set only when the reply has an avatar
			// URL.
			if (comments.get(position).avatar != null) {
				bitmapUtils.display(holder.avatarView,
						comments.get(position).avatar);
				holder.avatarView
						.setOnClickListener(new PostAuthorClickListener(this,
								position));
			}
			// Marks replies written by the thread's author by comparing their author id with the
			// post's.
			if (comments.get(position).authorid.equals(postResponse.data.authorid)) {
				holder.louzhuView.setVisibility(View.VISIBLE);
			} else {
				holder.louzhuView.setVisibility(View.INVISIBLE);
			}
			if (comments.get(position).floor != null) {
				holder.floorView.setText(comments.get(position).floor + "楼");
			} else {
				// Without a server floor, one is derived from the position and stored back on the
				// item: position 0 gives "2", since the opening post counts as floor 1.
				// onActivityResult inverts this by subtracting 2.
				comments.get(position).floor = (position + 2) + "";
				holder.floorView.setText(comments.get(position).floor + "楼");
			}
			// 判断是否有跟帖
			if (comments.get(position).subcommenttotal != null
					&& Integer
							.parseInt(comments.get(position).subcommenttotal) > 5) {
				holder.commentRow.setVisibility(View.VISIBLE);
				holder.moreCommentView.setVisibility(View.VISIBLE);
				holder.moreCommentView
						.setText("更多"
								+ (Integer.parseInt(comments.get(position).subcommenttotal) - 5)
								+ "条评论");
			} else if (comments.get(position).subcommenttotal != null
					&& Integer
							.parseInt(comments.get(position).subcommenttotal) <= 5
					&& Integer
							.parseInt(comments.get(position).subcommenttotal) > 0) {
				holder.commentRow.setVisibility(View.VISIBLE);
				holder.moreCommentView.setVisibility(View.GONE);
			} else {
				holder.commentRow.setVisibility(View.GONE);
			}
			if (comments.get(position).nickname != null
					&& !comments.get(position).nickname.equals("")) {
				holder.authorView.setText(comments.get(position).nickname);
			} else {
				holder.authorView.setText(comments.get(position).author);
			}

			holder.messageView.setText(comments.get(position).message);
			holder.dateView.setText(comments.get(position).dateline);
			
			// Recycled rows still hold the previous item's images, so the container is emptied
			// before this item's images are added.
			holder.imageContainer.removeAllViews();// 添加配图
			if (comments.get(position).imgurl != null) {
				for (int i = 0; i < comments.get(position).imgurl.length; i++) {
					ImageView imageView = new ImageView(activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, AppUtils.dpToPx(activity, 5.0F), 0, 0);

					// Each image gets a new ImageView with a 5dp top margin; PostImageLoadCallback
					// receives the params and the view when the bitmap loads.
					bitmapUtils.display(imageView,
							comments.get(position).imgurl[i],
							new PostImageLoadCallback(this, params, imageView));
					imageView.setAdjustViewBounds(true);
					final int p = i;
					// The listener is given both the image index and the row position.
					imageView
							.setOnClickListener(new PostImageClickListener(this, p,
									position));
					holder.imageContainer.addView(imageView);
				}
			}
			// 添加跟帖
			holder.commentListLayout.removeAllViews();// 添加评论内容
			if (comments.get(position).fpinglun != null) {
				MBDF_SubComment[] subcomments = comments.get(position).fpinglun;
				// At most the first five sub-comments are drawn; the rest are only counted in the
				// "更多" text.
				int to = subcomments.length <= 5 ? subcomments.length : 5;
				for (int i = 0; i < to; i++) {
					FrameLayout subcommentLayout = (FrameLayout) LayoutInflater
							.from(activity).inflate(
									R.layout.microbar_detail_follow_comment_item,
									null);
					final TextView commentTextView = (TextView) subcommentLayout
							.findViewById(R.id.tv_author);
					Linkify.addLinks(commentTextView, Linkify.ALL);
					View clickView = subcommentLayout
							.findViewById(R.id.view_author);
					// 判断跟帖人何谓
					String commentString = "";
					if (subcomments[i].nickname != null
							&& !subcomments[i].nickname.equals("")) {
						// Name, message and date are HTML-escaped before being wrapped in font
						// tags, so characters like < in user text show as text instead of being
						// read as markup by Html.fromHtml.
						commentString = "<font color='#4977BA' style='text-decoration:none;'>"
								+ htmlText(subcomments[i].nickname)
								+ " : </font><font color='#727273'>"
								+ htmlText(subcomments[i].message)
								+ "</font>    <font color='#B9BBBF'>"
								+ htmlText(subcomments[i].dateline) + "</font>";
					} else {
						commentString = "<font color='#4977BA' style='text-decoration:none;'>"
								+ htmlText(subcomments[i].author)
								+ " : </font><font color='#727273'>"
								+ htmlText(subcomments[i].message)
								+ "</font>    <font color='#B9BBBF'>"
								+ htmlText(subcomments[i].dateline) + "</font>";
					}
					commentTextView.setText(Html.fromHtml(commentString));
					clickView.setOnClickListener(new CommentAuthorClickListener(this, subcomments, i));
					holder.commentListLayout.addView(subcommentLayout);
				}
			}

			return convertView;
		}

		/**
		 * Null becomes an empty string, so a missing field leaves a gap in the sub-comment line
		 * instead of the word "null".
		 */
		private String htmlText(String text) {
			return text == null ? "" : TextUtils.htmlEncode(text);
		}

		class ViewHolder {
			ImageView commentIcon;
			TextView authorView, messageView, moreCommentView, floorView,
					dateView;
			ImageView avatarView, louzhuView;
			LinearLayout commentListLayout, imageContainer;
			RelativeLayout commentRow;
		}

	}

	/**
	 * Fetches one page of the thread detail for the current page value, then fills the header and
	 * appends that page's replies.
	 */
	class LoadDetailTask extends AsyncTask<Void, Void, Void> {
		final MicrobarDetailFollowActivity activity = MicrobarDetailFollowActivity.this;
		Dialog loadingDialog = null;
		private boolean showDialog;

		public LoadDetailTask(boolean show) {
			// True only for the first load in onCreate; other callers can load without the
			// blocking dialog.
			this.showDialog = show;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh response object for each load, so fields from an earlier page cannot carry
			// into this one.
			postResponse = new MBDF_Response();
			loading = true;
			if (loadingDialog == null && showDialog) {
				loadingDialog = LoadingDialogs.createDialog(activity);
				loadingDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			String content = "&action=getPostItemDetail&tid=" + threadId
					+ "&fid=" + forumId + "&page=" + page + "&uid="
					+ UserPrefs.getUid(activity);
			String jsonString = "";
			if (page == 1) {
				jsonString = ApiHttpUtil.fetchWithCache(
						"http://api.media-portal.example/index.php?m=Api&c=weiba&a=getPostItemDetail",
						content, MicrobarDetailFollowActivity.this, null);
			} else {
				jsonString = ApiHttpUtil.postEncryptedQuery(
						"http://api.media-portal.example/index.php?m=Api&c=weiba&a=getPostItemDetail",
						content);
			}

			// On a failed request the response keeps its null status, which onPostExecute treats
			// as no network.
			ApiHttpUtil.fillFromJson(postResponse, jsonString);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loading = false;
			// Removes the "load more" footer whether or not it is currently attached, once the
			// request has finished.
			listView.removeFooterView(footerView);

			// A null status means nothing could be parsed: the reply bar is hidden and a
			// no-network toast is shown.
			if (postResponse.status != null) {
				if (postResponse.status.equals("ok")
						&& postResponse.data != null) {
					listView.setVisibility(View.VISIBLE);
					// 设置详情内容
					bitmapUtils.display(headAvatar,
							postResponse.data.avatar);
					if (postResponse.data.nickname != null
							&& !postResponse.data.nickname.equals("")) {
						nameView.setText(postResponse.data.nickname);
					} else {
						nameView.setText(postResponse.data.author);
					}
					if ("1".equals(postResponse.data.isliked)) {
						praiseView.setImageResource(R.drawable.praise_on);
					}
					timeView.setText(postResponse.data.dateline);
					titleView.setText(postResponse.data.subject);
					// flage "0" means plain text plus image URLs; "1" means HTML shown in the
					// WebView; any other value leaves both unset.
					if (postResponse.data.flage != null
							&& postResponse.data.flage.equals("0")) {
						subjectView.setText(postResponse.data.message);
						if (postResponse.data.imgurl != null) {
							for (int i = 0; i < postResponse.data.imgurl.length; i++) {
								// Reuses the i-th existing child of imageContainer instead of
								// creating a view, so the header layout must already hold at least
								// as many ImageViews as there are URLs.
								ImageView imageView = (ImageView) imageContainer
										.getChildAt(i);
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
										.getLayoutParams();
								params.setMargins(0,
										AppUtils.dpToPx(activity, 5.0F), 0, 0);

								bitmapUtils.display(imageView,
										postResponse.data.imgurl[i],
										new CommentImageLoadCallback(this, params,
												imageView));
								imageView.setAdjustViewBounds(true);
								final int p = i;
								imageView.setOnClickListener(new CommentImageClickListener(this, p));
							}
						}
					} else if (postResponse.data.flage != null
							&& postResponse.data.flage.equals("1")) {
						subjectView.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						// A null base URL loads the post HTML as standalone content, encoded as
						// UTF-8.
						webView.loadDataWithBaseURL(null,
								postResponse.data.message, "text/html",
								"utf-8", null);
					}

					// Replies are appended, so loading page 2 after page 1 leaves both pages in
					// the list; pinlun must be non-null here.
					comments.addAll(Arrays
							.asList(postResponse.pinlun));
					followAdapter.notifyDataSetChanged();

				} else {
					AppUtils.showToast(activity,
							postResponse.message);
				}
			} else {
				replyLayout.setVisibility(View.INVISIBLE);
				AppUtils.showToast(activity, R.string.no_network);
			}
			
		}
	}
	
	
	/**
	 * Sends the text in replyInput, with any selected images, as a new reply to the loaded thread
	 * and appends the result when the last page is showing.
	 */
	class ReplyTask extends AsyncTask<Object, Void, Void> {
		Huifu_GentiePost replyResponse;
		Dialog replyDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			replyResponse = new Huifu_GentiePost();
			replyDialog = LoadingDialogs
					.createDialog(MicrobarDetailFollowActivity.this);
			replyDialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Connect and read timeouts are 180000 ms, three minutes, to leave room for large
			// image uploads.
			httpParameters.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
			httpParameters.setParameter(CoreConnectionPNames.SO_TIMEOUT, 180000);
			HttpPost postRequest = new HttpPost(
					"http://api.media-portal.example/index.php?m=Api&c=Weiba&a=discustiezi"); // 初始化Post请求
			MultipartEntity multipartEntity = new MultipartEntity(); // 初始化
			String message = replyInput.getText().toString();
			// 参数：
			String content = "&action=discustiezi" + "&cflag=szws" 
					+ "&Uid=" + UserPrefs.getUid(getApplicationContext()) 
					+ "&username1=" + "" 
					+ "&Uid1=" + ""
					+ "&username=" + UserPrefs.getUserName(getApplicationContext())
					+ "&nickname=" + UserPrefs.getNickname(getApplicationContext())
					+ "&message=" + MicroCommunityDetailActivity_V1.encode(replyInput.getText().toString())
					+ "&Opid=" + "" 
					+ "&pid=" + "" 
					+ "&tid=" + postResponse.data.tid
					+ "&fid=" + postResponse.data.fid
					+ "&gid=" + groupId
					+ "&image=" + ""
					+"&ip=192.168.111.149"
					+ "&picid=" + imgPathList.size();

			Log.i("WAPIUtil", "参数：= " + content);

			// 传递参数
			DesCipher desCipher = new DesCipher(
					"DES_KEY_PLACEHOLDER");
			try {
				String encryParam = desCipher.encrypt(content);
				multipartEntity.addPart("q",
						new StringBody(encryParam, Charset.forName("UTF-8")));
				// 添加图片文件
				if (imageFragment != null) {
					List<String> paths = imageFragment.getImagePaths();
					
					// Files are numbered from 1, so three paths become parts pic1, pic2 and pic3.
					for (int i = 1; i < paths.size()+1 ; i++) {
						File file = new File(paths.get(i-1));
						FileBody fileBody = new FileBody(file);
						multipartEntity.addPart("pic" + i, fileBody);
					}
				}
				postRequest.setEntity(multipartEntity); // 设置请求参数

				HttpResponse res = httpClient.execute(postRequest); // 发送请求并等待返回
				// Only an HTTP 200 body is parsed; any other code is logged and replyResponse
				// keeps its null status.
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // Http状态码：200表示OK  
					String scontent = EntityUtils.toString(res.getEntity(),
							"utf-8");
					Log.i("WAPIUtil", "postParam回复--scontent == " + scontent);
					// 填充数据
					ApiHttpUtil.fillFromJson(replyResponse, scontent);
				} else {
					Log.i("WAPIUtil",
							"服务器返回错误码："
									+ res.getStatusLine().getStatusCode());
					Log.i("WAPIUtil",
							"postParam回复--scontent == "
									+ EntityUtils.toString(res.getEntity(),
											"utf-8"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs in every case so the client's connections are released.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (replyDialog != null) {
				replyDialog.dismiss();
			}

			if (replyResponse.status != null) {
				if (replyResponse.status.equals("ok")) {
					// A fresh picker replaces the selection fragment, and the shared path list is
					// cleared so the next reply starts with no images.
					getSupportFragmentManager().beginTransaction().replace(
							R.id.fl_huifu_image, new ImagePickFragment())
							.commitAllowingStateLoss(); // 添加发图片

					flHuifuImage.setVisibility(View.GONE);
					
					imgPathList.clear();

					replyInput.setText("");
					inputManager.hideSoftInputFromWindow(
							MicrobarDetailFollowActivity.this
									.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					AppUtils.showToast(MicrobarDetailFollowActivity.this, replyResponse.message);
					
					// The new reply is appended only when the current page equals the total page
					// count: with 3 pages and page 2 loaded, nothing is added, so the reply cannot
					// land in the middle of the list.
					if (page == postResponse.info.num) {
						comments.add(replyResponse.data[0]);
						followAdapter.notifyDataSetChanged();
					}

				} else {
					AppUtils.showToast(MicrobarDetailFollowActivity.this, replyResponse.message);
				}
			} else {
				AppUtils.showToast(MicrobarDetailFollowActivity.this, "网络异常");
			}
		}

	}

	/**
	 * Sends a like for the thread and updates the praise icon when the server accepts it.
	 */
	private class PraiseTask extends AsyncTask<Void, Void, Void> {

		private PraiseResonse praiseResponse;
		private Dialog praiseDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			praiseResponse = new PraiseResonse();
			praiseDialog = LoadingDialogs.createDialog(MicrobarDetailFollowActivity.this);
			praiseDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String content = "action=zan" + "&uid="
					+ UserPrefs.getUid(activity) + "&tid=" + threadId;
			String resString = ApiHttpUtil.postEncryptedQuery(
					"http://api.media-portal.example/index.php?m=Api&c=Weiba&a=Weiba_zan", content);
			ApiHttpUtil.fillFromJson(praiseResponse, resString);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (praiseDialog != null) {
				praiseDialog.dismiss();
			}
			// "ok" marks the post liked locally so a second tap shows the already-liked toast;
			// "no" shows the server message; any other status does nothing visible.
			if (praiseResponse != null && "ok".equals(praiseResponse.status)) {
				postResponse.data.isliked = "1";
				praiseView.setImageResource(R.drawable.praise_on);
			} else if(praiseResponse != null && "no".equals(praiseResponse.status)){
				AppUtils.showToast(MicrobarDetailFollowActivity.this,praiseResponse.message);
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is static, so it is cleared here; without this, a later instance would start
		// with this one's selected images.
		imgPathList.clear();
		AppUtils.releaseToast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On each resume, any paths in the shared list are pushed into the selection fragment so
		// it shows the current selection.
		if(imgPathList.size()>0&&imageFragment!=null){
			imageFragment.setImages(imgPathList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonleft:
			finish();
			break;
		case R.id.iv_post_head:
			// Opens the author's profile with the post's author id, so it needs a successful load
			// first.
			startActivity(new Intent(MicrobarDetailFollowActivity.this,MicroBarPersonalDataActivity.class).putExtra("uid", postResponse.data.authorid));
			break;
		case R.id.praise:
			// A uid below zero means nobody is logged in: the login screen opens instead of
			// sending a like.
			if(UserPrefs.getUid(MicrobarDetailFollowActivity.this) < 0){
				AppUtils.showToast(MicrobarDetailFollowActivity.this,"请先登录才能点赞！");
				Intent loginIntent = new Intent(MicrobarDetailFollowActivity.this,LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				return;
			}else{
				// A like is sent only when isliked is "0"; "1", null or any other value shows the
				// already-liked toast.
				if ("0".equals(postResponse.data.isliked)) {
					new PraiseTask().execute();
				}else{
					AppUtils.showToast(activity, "已经赞过啦！亲~");
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	
	@Override
	public void SelectFragment() {
		imageFragment=new ImageSelectFragment(imgPathList);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.fl_huifu_image, imageFragment).commit();
	}
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("devtag", "执行了result方法 ："+requestCode+" "+resultCode+" ");
		// Branches on resultCode, not requestCode: 100 means a list of sub-comments came back for
		// one floor.
		switch (resultCode) {
		case 100:
			ArrayList<MBDF_SubComment> list=(ArrayList<MBDF_SubComment>) data.getSerializableExtra("list");
			// More than five returned sub-comments leaves the row unchanged.
			if(list.size()>5){
				return;
			}
			// Inverts the adapter's position + 2 floor rule: floor "4" maps to position 2.
			int position = Integer.parseInt(data.getStringExtra("floor"))-2;
			Log.v("devtag", "position::"+position+"  集合大小="+list.size());
			MBDF_SubComment[] subComments=new MBDF_SubComment[list.size()];
			subComments=list.toArray(subComments);
			comments.get(position).fpinglun=subComments;
			// The total becomes the list size, at most 5 here, so this row never shows the "更多"
			// count afterwards.
			comments.get(position).subcommenttotal=list.size()+"";
			followAdapter.notifyDataSetChanged();
			
		    break;
		}
	}
}

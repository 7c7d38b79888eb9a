/*
 * Shows one post's detail screen: a header filled from intent extras, a paged comment list loaded
 * from the server, a like control, a comment box and an add-friend path. onCreate calls initView,
 * which calls initHeadViewMsg, which starts the first CommentListTask; scrolling to rest at the
 * last row raises commentPage and loads the next page; a successful comment post resets to page 1
 * and reloads. Each network call is an AsyncTask that builds a form string starting with "&",
 * posts it through ApiHttpUtil, fills a response object and then branches on its status of "ok" or
 * "no". The tasks and listeners share the comments list, commentPage, the loading flag and
 * replyText.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.app.MyApplication;
import com.belvenix.actionsheet.ActionSheet;
import com.belvenix.actionsheet.ActionSheetImpl;
import com.belvenix.actionsheet.ActionSheetItem;
import com.belvenix.mywidgets.HtmlImageGetter;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddFriendEachother;
import com.belvenix.response.LikeResponse;
import com.belvenix.response.MyShowCommentListData;
import com.belvenix.response.MyShowCommentListResponse;
import com.belvenix.response.MyShowLikeListData;
import com.belvenix.response.ReplyResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * The activity itself is the click listener for the back button, the commit button, the like image
 * and the comment count view; onClick tells them apart by view id.
 */
public class MyShowDetailActivity_V1 extends SwipeBackActivity implements OnClickListener {

	/**
	 * One-based page number sent as "page". The scroll listener raises it before each extra load,
	 * and a successful comment post puts it back to 1.
	 */
	int commentPage;

	Button leftButton, commitButton;
	ListView listView;
	View headerView;
	LinearLayout commentLayout,picLayout;
	TextView titleView, nameView, likeCountView, commentCountView;
	EditText commentInput;
	ImageView likeImage;
	String topicId, forumId, userId, replyText = null;

	LayoutInflater inflater;
	View footerView;// 底部加载更多
	/**
	 * loading blocks a second page request while one is running: the scroll listener sets it and
	 * CommentListTask.onPostExecute clears it. firstLoad makes only the first CommentListTask show
	 * the loading dialog.
	 */
	boolean loading, firstLoad;
	int startPage;

	MyShowCommentListResponse commentListResponse;
	CommentListAdapter commentAdapter;
	List<MyShowCommentListData> comments;
	LikeListAdapter likeAdapter = null;
	List<MyShowLikeListData> likers;
	ReplyResponse replyResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshowdetail_v1);
		initView();
		// 先确定该说说是否已点过赞
		if (UserPrefs.getUid(this) > 0) {
			new LikeStatusTask().execute();
		}
	}

	public void initView() {
		Intent intent = getIntent();
		commentPage = 1;
		startPage = 1;
		// tid and fid from the intent go into every request; uid is the post author used by the
		// action sheet's add-friend item.
		topicId = intent.getStringExtra("tid");
		forumId = intent.getStringExtra("fid");
		userId = intent.getStringExtra("uid");
		firstLoad = true;
		loading = false;
		comments = new ArrayList<MyShowCommentListData>();
		likers = new ArrayList<MyShowLikeListData>();
		// 标题栏返回
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		// 标题栏文字
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_microcommunitydetail);
		titleView.setOnClickListener(onClickHeaderListener);
		// 评论按钮
		commitButton = (Button) findViewById(R.id.buttonCommit);
		commitButton.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.editTextComment);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.message_foot_more, null);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_myshow_details_head, null);
		nameView = (TextView) headerView.findViewById(R.id.textViewName);
		likeCountView = (TextView) headerView
				.findViewById(R.id.textViewLikeCounts);
		commentAdapter = new CommentListAdapter();

		listView = (ListView) findViewById(R.id.listView);
		// The header and footer are added before setAdapter, which older ListView versions
		// require. Passing false makes them unselectable, and the header shifts every comment's
		// list position up by one.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(scrollListener);
		// The list stays hidden until CommentListTask.onPostExecute shows it, whatever the request
		// returns.
		listView.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setHeaderDividersEnabled(false);
		// inflater must be set before initHeadViewMsg, because its video branch inflates through
		// this field.
		inflater = LayoutInflater.from(this);

		// Runs after headerView and likeCountView exist, because it fills them and starts the
		// first comment load.
		initHeadViewMsg();
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
	}

	public void initHeadViewMsg() {
		Intent intent = getIntent();
		String headerImg = intent.getStringExtra("headerimg");
		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("subject");
		String username = intent.getStringExtra("username");
		String time = intent.getStringExtra("dateline");

		String video = intent.getStringExtra("video");// 视频
		String videoImg = intent.getStringExtra("image");// 视频图片
		String likeCount = intent.getStringExtra("likecount");
		String commentCount = intent.getStringExtra("commentcount");

		// A missing extra leaves the layout's default text in that view.
		if (title != null) {
			((TextView) headerView.findViewById(R.id.textViewTitle))
					.setText(title);
		}
		if (username != null) {
			((TextView) headerView.findViewById(R.id.textViewName))
					.setText(username);
		}
		if (time != null) {
			((TextView) headerView.findViewById(R.id.textViewTime))
					.setText(time);
		}

		ImageView headView = ((ImageView) headerView
				.findViewById(R.id.imageViewUserHead));
		// Both a null and an empty headerimg fall back to the default head drawable.
		if (headerImg != null) {
			if (!"".equals(headerImg)) {// 不为空，加载网络图片
				MyApplication.getInstance().getBitmapUtils()
						.display(headView, headerImg);
			} else {
				headView.setImageResource(R.drawable.user_default_head);
			}
		} else {
			headView.setImageResource(R.drawable.user_default_head);
		}
		
		TextView contentView = (TextView) headerView.findViewById(R.id.textViewContent);
		picLayout = (LinearLayout) headerView.findViewById(R.id.ll_pic);
		if (message != null) {
			// The message is parsed as HTML only if it contains "<div" or "<p". For example, "hi
			// <b>x</b>" has neither, so it is shown as plain text with the tags visible.
			if (message.indexOf("<div") == -1 && message.indexOf("<p") == -1) {
				contentView.setText(message);
			} else {
				// 使用自定义的ImageGetter
				contentView.setText(Html.fromHtml(message, new HtmlImageGetter(MyShowDetailActivity_V1.this,
						contentView), null));
			}
		}
		// The video block is added only for a non-empty link; otherwise the whole picture area is
		// removed from the layout with GONE.
		if (video!=null&&!"".equals(video)) {// 视频连接不为空，才添加视频视图
			View videoView = inflater.inflate(R.layout.myshowdetail_video, null);

			ImageView videoPic = ((ImageView) videoView
					.findViewById(R.id.imageViewPic));
			// The video URL is kept as the view's tag, and videoClickListener reads it back from
			// there.
			videoPic.setTag(video);
			videoPic.setOnClickListener(videoClickListener);
			if (videoImg != null) {
				MyApplication.getInstance().getBitmapUtils()
						.display(videoPic, videoImg);
			}
			picLayout.addView(videoView);
		} else {
			picLayout.setVisibility(View.GONE);
		}
		commentCountView = (TextView) headerView
				.findViewById(R.id.tv_comment_count);
		commentCountView.setOnClickListener(this);
		// The count from the intent is shown first, then replaced by info.count whenever a
		// non-empty comment page arrives.
		commentCountView.setText("评论 " + commentCount);
		// PostLikeTask later parses this text as an int to add one, so the view holds the raw
		// count with no label.
		likeCountView.setText(likeCount);
		// likeImage comes from the activity layout, not from headerView.
		likeImage = (ImageView) findViewById(R.id.imageViewLike);
		likeImage.setOnClickListener(this);

		// firstLoad is still true here, so this first load shows the loading dialog.
		new CommentListTask().execute();
	}

	/** 视频点击事件监听 **/
	OnClickListener videoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only views whose tag holds a video URL open the player; the URL is passed as "url".
			Object tag = v.getTag();
			if (tag != null) {
				String video = (String) tag;
				Intent mIntent = new Intent(MyShowDetailActivity_V1.this, PlayVideoNewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("url", video);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};

	/** 标题栏点击事件监听 **/
	public OnClickListener onClickHeaderListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// A negative uid is treated as not logged in and sends the user to LoginActivity. Any
			// other uid opens MyShowMicroCommunityActivity with no extras.
			if (UserPrefs.getUid(MyShowDetailActivity_V1.this) < 0) {
				AppUtils.showToast(MyShowDetailActivity_V1.this, "请先登录才能查看个人说说！");
				Intent intent = new Intent(MyShowDetailActivity_V1.this,
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				Intent intent = new Intent(MyShowDetailActivity_V1.this,
						MyShowMicroCommunityActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	};

	/** 添加赞列表项目点击事件 **/
	OnClickListener addFriendClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (UserPrefs.getUid(MyShowDetailActivity_V1.this) < 0) {
				AppUtils.showToast(MyShowDetailActivity_V1.this, "请先登录再添加好友！");
				Intent intent = new Intent(MyShowDetailActivity_V1.this,
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				// A button with no tag does nothing even when the user is logged in.
				if (view.getTag() != null) {
					String otherId = (String) view.getTag();
					new AddFriendTask().execute(otherId);
				}
			}
		}
	};
	/**
	 * 弹出操作列表
	 * */
	ActionSheet actionSheet;
	/**
	 * 操作列表选项选择监听器
	 * */
	ActionSheet.ItemClickListener shareItemListener = new ActionSheet.ItemClickListener() {

		@Override
		public void onItemSelected(int index) {
			String itemMsg = getResources().getString(R.string.addfriend);
			switch (index) {
			case 0:
				itemMsg = getResources().getString(R.string.addfriend);
				if (userId == null || "".equals(userId)) {
					AppUtils.showToast(MyShowDetailActivity_V1.this, "对不起，当前用户不存在！");
				} else if (UserPrefs.getUid(MyShowDetailActivity_V1.this) < 0) {
					AppUtils.showToast(MyShowDetailActivity_V1.this, "请先登录再添加好友！");
					Intent intent = new Intent(MyShowDetailActivity_V1.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
				} else {
					// The author uid from the intent is the friend uid sent to the server.
					new AddFriendTask().execute(userId);
				}
				break;
			}
			AppUtils.showToast(MyShowDetailActivity_V1.this, itemMsg);
		}
	};

	/**
	 * A new sheet with a single item is built on every call, so index 0 in shareItemListener is
	 * always "加好友".
	 */
	final void showActionSheet(View anchor, String title) {
		actionSheet = new ActionSheetImpl(this);
		actionSheet.setTitle(title);
		actionSheet.addItem(new ActionSheetItem(MyShowDetailActivity_V1.this,R.drawable.ic_action_friend_pressed, "加好友"));
		actionSheet.setItemClickListener(shareItemListener);
		actionSheet.show(anchor);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.buttonCommit) {
			if (UserPrefs.getUid(MyShowDetailActivity_V1.this) < 0) {
				AppUtils.showToast(MyShowDetailActivity_V1.this, "请先登录才能参与回复！");
				Intent intent = new Intent(MyShowDetailActivity_V1.this,
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}else{
				// The input is trimmed before the checks, so all-space input counts as empty and
				// shakes the button.
				replyText = commentInput.getText().toString().trim();
				if ("".equals(replyText) || replyText == null) {
					AppUtils.showToastRes(MyShowDetailActivity_V1.this,R.string.enterreply);
					Animation animation = AnimationUtils.loadAnimation(MyShowDetailActivity_V1.this, R.anim.shake);
					commitButton.startAnimation(animation);
				} else if (replyText.length() > 50) {
					AppUtils.showToastRes(MyShowDetailActivity_V1.this,	R.string.controlreplylength);
					Animation animation = AnimationUtils.loadAnimation(MyShowDetailActivity_V1.this, R.anim.shake);
					commitButton.startAnimation(animation);
				} else {
					new PostCommentTask().execute();// 提交回复
				}
			}
		} else if (id == R.id.imageViewLike) {
			if (UserPrefs.getUid(MyShowDetailActivity_V1.this) < 0) {
				AppUtils.showToast(MyShowDetailActivity_V1.this, "请先登录才能点赞！");
				Intent intent = new Intent(MyShowDetailActivity_V1.this,
						LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			} else {
				// No local check for an existing like; the server's "no" status and message handle
				// a repeat.
				new PostLikeTask().execute();//提交赞
			}
		} 
	}

	/**添加好友AsyncTask**/
	class AddFriendTask extends AsyncTask<Object, Void, Void> {
		Dialog dialog;
		String friendUid;
		AddFriendEachother friendResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The result object is created on the UI thread before doInBackground fills it, so
			// onPostExecute never reads null.
			friendResult = new AddFriendEachother();
			dialog = LoadingDialogs.createDialog(MyShowDetailActivity_V1.this);
			dialog.show();
		}
		@Override
		protected Void doInBackground(Object... params) {
			friendUid = (String) params[0];
			String urlString = "http://shake.example/plugin.php?id=shake_app:api_apply_friend";
			// cflag and uid go into the form unencoded; only fuid passes through encodeParam.
			String postContent = "&source=yaoyiyao&cflag="	+ UserPrefs.getCflag(MyShowDetailActivity_V1.this) + "&fuid=" + encodeParam(friendUid) + "&uid="	+ Integer.toString(UserPrefs.getUid(MyShowDetailActivity_V1.this));
			String response = "";
			response = ApiHttpUtil.postEncryptedQuery(urlString, postContent);
			ApiHttpUtil.fillFromJson(friendResult, response);
			return null;
		}
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if (friendResult != null && "ok".equals(friendResult.status)) {
				AppUtils.showToast(MyShowDetailActivity_V1.this,friendResult.message);
			} else if (friendResult != null && "no".equals(friendResult.status)) {
				AppUtils.showToast(MyShowDetailActivity_V1.this,friendResult.message);
			}
		}
	}

	/**点赞的 AsyncTask **/
	private class PostLikeTask extends AsyncTask<Object, Void, Void> {
		LikeResponse likeResponse;
		Dialog dialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			likeResponse = new LikeResponse();
			dialog = LoadingDialogs.createDialog(MyShowDetailActivity_V1.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String urlString = "http://shake.example/plugin.php?id=shake_app:api_get_myshows_dknb";
			String postContent = "&action=postlike" + "&type=1" + "&device=" + "android" + "&fid=" + encodeParam(forumId) + "&uid=" + UserPrefs.getUid(MyShowDetailActivity_V1.this) + "&username=" + encodeParam(UserPrefs.getUsername(MyShowDetailActivity_V1.this)) + "&tid=" + encodeParam(topicId);
			String response = "";
			response = ApiHttpUtil.postEncryptedQuery(urlString, postContent);
			ApiHttpUtil.fillFromJson(likeResponse, response);
			return null;
		}
		protected void onPostExecute(Void result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (likeResponse != null && "ok".equals(likeResponse.status)) {
				likeImage.setBackgroundResource(R.drawable.like_on);
				// The new count is worked out from the text on screen, not from the server reply.
				likeCountView.setText(String.valueOf(Integer.parseInt(likeCountView.getText().toString()) + 1));
				AppUtils.showToast(MyShowDetailActivity_V1.this, "点赞成功");
			} else if (likeResponse != null && "no".equals(likeResponse.status)) {
				AppUtils.showToast(MyShowDetailActivity_V1.this, likeResponse.message);
			}
		}
	}

	/**点赞状态的 AsyncTask **/
	private class LikeStatusTask extends AsyncTask<Object, Void, Void> {
		LikeResponse likeResponse;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			likeResponse = new LikeResponse();
		}
		@Override
		protected Void doInBackground(Object... params) {
			String urlString = "http://shake.example/plugin.php?id=shake_app:api_get_myshows_dknb";
			String postContent = "&action=isliked" + "&type=1" + "&uid=" + UserPrefs.getUid(MyShowDetailActivity_V1.this) + "&tid=" + encodeParam(topicId);
			String response = "";
			response = ApiHttpUtil.postEncryptedQuery(urlString,postContent);
			ApiHttpUtil.fillFromJson(likeResponse, response);
			return null;
		}
		protected void onPostExecute(Void result) {
			if (likeResponse != null && "ok".equals(likeResponse.status)) {
				likeImage.setBackgroundResource(R.drawable.like_on);
			} else if (likeResponse != null && "no".equals(likeResponse.status)) {
				likeImage.setBackgroundResource(R.drawable.like_off);
			}
			likeImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads page commentPage and appends it to comments. Each run replaces the shared
	 * commentListResponse with a new object in onPreExecute.
	 */
	class CommentListTask extends AsyncTask<Object, Void, Void> {
		Dialog dialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			commentListResponse = new MyShowCommentListResponse();
			if (firstLoad) {
				firstLoad = false;
				dialog = LoadingDialogs.createDialog(MyShowDetailActivity_V1.this);
				dialog.show();
			}

		}

		@Override
		protected Void doInBackground(Object... params) {
			String urlString = "http://shake.example/plugin.php?id=shake_app:api_get_myshows_dknb";
			String postContent = "&action=commentslist" + "&page=" + commentPage
					+ "&tid=" + encodeParam(topicId);
			String response = "";
			response = ApiHttpUtil.postEncryptedQuery(urlString, postContent);
			ApiHttpUtil.fillFromJson(commentListResponse, response);
			return null;
		}

		protected void onPostExecute(Void result) {
			// Cleared first so the scroll listener can request another page whatever this one
			// returned.
			loading = false;
			if (dialog != null) {
				dialog.dismiss();
			}
			if (commentListResponse != null
					&& "ok".equals(commentListResponse.status)) {
				if (commentListResponse.data != null
						&& commentListResponse.data.length > 0) {
					// The footer is removed once the current page reaches info.num. For example,
					// page 3 with num 3 removes it, while page 2 with num 3 keeps it.
					if (commentPage >= commentListResponse.info.num) {
						listView.removeFooterView(footerView);
					}
					// Pages are appended, never merged, so loading the same page twice shows its
					// comments twice.
					comments.addAll(Arrays.asList(commentListResponse.data));
					// 更新Adapter数据源
					commentAdapter.notifyDataSetChanged();
					commentCountView.setText("评论 "+ commentListResponse.info.count);
				} else {
					// An "ok" reply with no data also removes the footer.
					listView.removeFooterView(footerView);
				}
			} else if (commentListResponse != null && "no".equals(commentListResponse.status)) {
				AppUtils.showToast(MyShowDetailActivity_V1.this,commentListResponse.message);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the activity's comments field on every call, so when PostCommentTask swaps in a new
	 * list, the next getCount sees it.
	 */
	public class CommentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments == null ? 0 : comments.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the comment; callers index comments themselves.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			CommentViewHolder holder;
			// Rows are recycled: a holder is built once per inflated row and stored in its tag.
			if (view == null) {
				holder = new CommentViewHolder();
				view = LayoutInflater.from(MyShowDetailActivity_V1.this).inflate(R.layout.microcommunitydetail_list_item_v1, null);
				holder.nameView = ((TextView) view.findViewById(R.id.textViewName));
				holder.timeView = ((TextView) view.findViewById(R.id.textViewTime));
				holder.contentView = ((TextView) view.findViewById(R.id.textViewContent));
				holder.headView = ((ImageView) view.findViewById(R.id.imageViewUserHead));
				view.setTag(holder);
			} else {
				holder = (CommentViewHolder) view.getTag();
			}

			// A null headerimg leaves the recycled image as it is; an empty one sets the default
			// head.
			if (comments.get(position).headerimg != null) {
				if (!"".equals(comments.get(position).headerimg)) {// 不为空，加载网络图片
					MyApplication.getInstance().getBitmapUtils().display(holder.headView, comments.get(position).headerimg);
				} else {
					holder.headView.setImageResource(R.drawable.user_default_head);
				}
			}
			String msg = "";
			if (comments.get(position).nickname != null) {
				// The nickname, or the username when nickname is null, is wrapped in HTML with a
				// trailing space so that a gray "回复:" follows the name.
				msg = String.format(
						"<html><head><meta http-equiv=\"content-type\" content=\"text/html\"; charset=UTF-8\" /><style type=\"text/css\"></style></head><body><font>%s</font><font color=\"#898989\">回复:</font></body></html>",
						comments.get(position).nickname + " ");
			} else {
				msg = String.format(
						"<html><head><meta http-equiv=\"content-type\" content=\"text/html\"; charset=UTF-8\" /><style type=\"text/css\"></style></head><body><font>%s</font><font color=\"#898989\">回复:</font></body></html>",
						comments.get(position).username + " ");
			}
			holder.nameView.setText(Html.fromHtml(msg));
			// The commenter's uid is stored on the name view's tag.
			holder.nameView.setTag(comments.get(position).uid);
			holder.timeView.setText(comments.get(position).dateline);
			holder.contentView.setText(comments.get(position).message);
			return view;
		}

		public class CommentViewHolder {
			public TextView nameView;
			public TextView timeView;
			public TextView contentView;
			public ImageView headView;
		}
	}

	/**
	 * Rows show each liker's head, name (nickname first, then username) and friend state, all read
	 * from likers through the activity field.
	 */
	public class LikeListAdapter extends BaseAdapter {
		MyShowDetailActivity_V1 activity;

		@Override
		public int getCount() {
			return activity.likers == null ? 0 : activity.likers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			LikeViewHolder holder;
			if (view == null) {
				holder = new LikeViewHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.myshow_likelist_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.textViewName);
				holder.tipView = (TextView) view.findViewById(R.id.textViewAddTips);
				holder.addButton = (Button) view.findViewById(R.id.buttonAdd);
				holder.headView = (ImageView) view.findViewById(R.id.imageViewUserHead);
				view.setTag(holder);
			} else {
				holder = (LikeViewHolder) view.getTag();
			}
			if (activity.likers.get(position).headerimg != null) {
				if (!"".equals(activity.likers.get(position).headerimg)) {// 不为空，加载网络图片
					MyApplication.getInstance().getBitmapUtils()
							.display(holder.headView,
									activity.likers.get(position).headerimg);
				} else {
					holder.headView
							.setImageResource(R.drawable.user_default_head);
				}
			}

			// is_friend "0" shows the add button tagged with the liker's uid, "1" shows the tip,
			// and "2" hides both. Any other value leaves the recycled row's previous state.
			if ("0".equals(activity.likers.get(position).is_friend)) {// 不是好友
				holder.addButton.setVisibility(View.VISIBLE);
				holder.addButton.setTag(activity.likers.get(position).uid);
				holder.addButton.setOnClickListener(activity.addFriendClickListener);
				holder.tipView.setVisibility(View.INVISIBLE);
			} else if ("1".equals(activity.likers.get(position).is_friend)) {
				holder.addButton.setVisibility(View.INVISIBLE);
				// The listener is cleared so that a recycled row can't keep the add action of an
				// earlier liker.
				holder.addButton.setOnClickListener(null);
				holder.tipView.setVisibility(View.VISIBLE);
			} else if ("2".equals(activity.likers.get(position).is_friend)) {
				holder.addButton.setVisibility(View.INVISIBLE);
				holder.addButton.setOnClickListener(null);
				holder.tipView.setVisibility(View.INVISIBLE);
			}

			if (activity.likers.get(position).nickname != null) {
				holder.nameView.setText(activity.likers.get(position).nickname);
			} else {
				holder.nameView.setText(activity.likers.get(position).username);
			}

			return view;
		}

		public class LikeViewHolder {
			public TextView nameView;
			public TextView tipView;
			public Button addButton;
			public ImageView headView;
		}
	}

	/** 列表项目点击事件 **/
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// comments列表下标从0开始，而这里position含头部，从1开始
			int newId = position;
			if (comments != null) {
				// The header takes position 0, so position 1 maps to comments index 0. The size
				// check also keeps the index in range.
				if (newId - 1 < comments.size()
						&& !"".equals(comments.get(newId - 1).username)) {
					replyText = commentInput.getText().toString();
					// Room for a mention is 140 minus the space-free username length minus 10. For
					// example, "a b" becomes "ab" (2 characters), giving a threshold of 128; input
					// of 128 or more characters is cleared instead of getting a mention.
					if (replyText != null
							&& replyText.length() >= 140
									- comments.get(newId - 1).username
											.replaceAll(" ", "").length()
									- 10) {//10代表格式的长度
						// 留给评论内容的内容字符串
						replyText = "";
					} else {
						// Otherwise "@ab " is appended to the current untrimmed input.
						replyText = commentInput.getText().toString() + "@"
								+ comments.get(newId - 1).username
										.replaceAll(" ", "") + " ";// 账户名字中包含空格，需要替换掉
					}
					commentInput.setText(replyText);
					// Puts the caret after the mention so typing continues at the end.
					commentInput.setSelection(replyText.length());
					InputMethodManager inputMethodManager = (InputMethodManager) MyShowDetailActivity_V1.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					commentInput.requestFocus();
					// The box takes focus before the keyboard is forced open, so the keys go to
					// the comment field.
					inputMethodManager.showSoftInput(
							commentInput,
							InputMethodManager.SHOW_FORCED);
				}

			}
		}
	};
	/** 滚动事件监听 **/
	OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// getCount includes the header and the footer, so this is true when the last row,
				// the footer while present, is fully in view at rest. It stays true after the
				// footer is removed, so reaching the end still requests further pages.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					if (!loading) {
						loading = true;
						// The page is raised before the task starts, so doInBackground sends the
						// new number.
						commentPage++;
						new CommentListTask().execute();
					}
				}
			}

		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

		}
	};

	/**评论的AsyncTask**/
	private class PostCommentTask extends AsyncTask<Object, Void, Void> {

		Dialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = LoadingDialogs.createDialog(MyShowDetailActivity_V1.this);
			dialog.show();
			// The shared replyResponse is replaced before the background post fills it.
			replyResponse = new ReplyResponse();
		}

		@Override
		protected Void doInBackground(Object... params) {
			String urlString = "http://shake.example/plugin.php?id=shake_app:api_get_myshows_dknb";
			// The message sent is replyText as it stood when the task started; it is encoded along
			// with the username, fid and tid.
			String postContent = "&action=postcomment" + "&uid="+ UserPrefs.getUid(MyShowDetailActivity_V1.this) + "&username="+ encodeParam(UserPrefs.getUsername(MyShowDetailActivity_V1.this)) + "&fid=" + encodeParam(forumId)+ "&tid=" + encodeParam(topicId) + "&message=" + encodeParam(replyText);
			String response = "";
			// Comments go through postReplyQuery, while all the other requests here use
			// postEncryptedQuery.
			response = ApiHttpUtil.postReplyQuery(urlString, postContent);
			ApiHttpUtil.fillFromJson(replyResponse, response);
			return null;
		}

		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if (replyResponse != null && "ok".equals(replyResponse.status)) {
				commentInput.setText("");
				commentPage = 1;
				// A new list replaces the old one rather than clearing it; the adapter reads the
				// field, and the reload's notifyDataSetChanged shows the new list.
				comments = new ArrayList<MyShowCommentListData>();
				// The footer is removed before it is added so that it is never attached twice,
				// whether or not the last load had already removed it.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, false);
				new CommentListTask().execute();
			} else if (replyResponse != null
					&& "no".equals(replyResponse.status)) {
				AppUtils.showToast(MyShowDetailActivity_V1.this,
						replyResponse.message);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each statistics service is told of the resume here and of the pause in onPause, so the
		// two calls stay paired.
		StatService.onResume(this);
		// 使用应用统计，需要在要统计的Activity中的onResume中添加如下代码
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
		// Releases the shared toast kept by AppUtils when the screen is destroyed.
		AppUtils.releaseToast();
	}

	/**
	 * URL-encodes a form value as UTF-8, for example "a b" becomes "a+b". A null value becomes the
	 * four-letter text "null" through String.valueOf, and if the encoding fails the raw value is
	 * sent as it is.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}

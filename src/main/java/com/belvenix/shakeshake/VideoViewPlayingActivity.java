/*
 * Plays one user video in a BVideoView above its paged comments. onCreate reads the intent extras,
 * wires the player and buttons, then queues message 0 on handler to start playback and runs
 * LoadCommentsTask for page 1. Each comment task fills a response object off the main thread and
 * hands it to showComments, which replaces or appends to comments, refreshes CommentAdapter and
 * drops the loading footer once no further page exists. pageIndex and loadingMore are shared by
 * these tasks and the list's scroll listener, while playerStatus follows the player's callbacks.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.LikeResponse;
import com.belvenix.response.MyShowCommentListData;
import com.belvenix.response.MyShowCommentListResponse;
import com.belvenix.response.ReplyResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Plays a user's video (extras videourl, tid, fid, title, content) above its comments, with like,
 * dislike and reply.
 */
public class VideoViewPlayingActivity extends SwipeBackActivity implements
		BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener {

	/**
	 * Goes from IDLE to PREPARING when handler starts a video, to PREPARED in onPrepared, and back
	 * to IDLE on completion or on error.
	 */
	enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}

	/** The play controls over the video, shown and hidden by a tap on the video. */
	public static class ControllerBar extends LinearLayout {
		public ControllerBar(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void show() {
			setVisibility(VISIBLE);
		}

		/**
		 * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
		 */
		public void hide() {
			setVisibility(GONE);
		}
	}

	/**
	 * Every request goes to this one endpoint; the action parameter in the query selects comment
	 * list, post comment or like.
	 */
	static final String API_URL = "http://shake.example/plugin.php?id=shake_app:api_get_myshows_dknb";

	BVideoView videoView;
	ControllerBar mediaController;
	PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	View topBar, bottomBar, infoLayout, descriptionLayout;
	FrameLayout videoContainer;
	Button toggleVideoButton;
	boolean videoShown = true;
	boolean pausedByUser;
	View likeButton, dislikeButton;
	EditText replyInput;
	View replyLayout;
	/**
	 * Read by ReplyTask on its background thread, so it must hold the message before that task is
	 * started.
	 */
	String replyText;
	ListView commentListView;
	View loadingFooter;
	MyShowCommentListResponse articleData;
	List<MyShowCommentListData> comments = new ArrayList<MyShowCommentListData>();
	/**
	 * CommentAdapter reads comments directly, so each change to that list is followed by
	 * notifyDataSetChanged on the main thread.
	 */
	CommentAdapter adapter = new CommentAdapter();
	/**
	 * One-based comment page; LoadCommentsTask resets it to 1 and LoadMoreTask requests whatever
	 * page it holds.
	 */
	int pageIndex = 1;
	/**
	 * True while a comment request is in flight; set before the first-page load and cleared at the
	 * start of showComments whatever the response.
	 */
	boolean loadingMore;
	String videoUrl, topicId, forumId;

	/** Message 0 starts the video from its beginning. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A missing or empty videourl leaves the player idle; only message 0 is acted on.
			if (msg.what == 0 && videoUrl != null && !"".equals(videoUrl)) {
				playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
				videoView.setVideoPath(videoUrl);
				videoView.start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view_playing);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoUrl = getIntent().getStringExtra("videourl");
		topicId = getIntent().getStringExtra("tid");
		forumId = getIntent().getStringExtra("fid");

		topBar = findViewById(R.id.rl_top);
		bottomBar = findViewById(R.id.ll_reply);
		infoLayout = findViewById(R.id.ll_info);
		descriptionLayout = findViewById(R.id.ll_description);
		// The reply bar and bottomBar are the same view.
		replyLayout = bottomBar;
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});
		((TextView) findViewById(R.id.textviewtitle)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.textViewContent)).setText(getIntent().getStringExtra("content"));

		videoContainer = (FrameLayout) findViewById(R.id.fl_video);
		videoView = new BVideoView(this);
		videoContainer.addView(videoView, 0);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// A tap on the video shows or hides the controller bar.
		videoView.setOnClickListener(new ToggleControllerClickListener(this));
		mediaController = (ControllerBar) findViewById(R.id.controller);
		findViewById(R.id.buttonPrev).setOnClickListener(new PrevClickListener(this));
		findViewById(R.id.buttonFullscreen).setOnClickListener(new FullscreenClickListener(this));
		toggleVideoButton = (Button) findViewById(R.id.buttonToggleVideo);
		toggleVideoButton.setOnClickListener(new ToggleVideoClickListener(this));

		View.OnClickListener likeListener = new LikeDislikeClickListener(this);
		likeButton = findViewById(R.id.buttonLike);
		likeButton.setOnClickListener(likeListener);
		dislikeButton = findViewById(R.id.buttonDislike);
		dislikeButton.setOnClickListener(likeListener);
		replyInput = (EditText) findViewById(R.id.et_reply);
		findViewById(R.id.buttonSend).setOnClickListener(new ReplyClickListener(this));

		loadingFooter = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		commentListView = (ListView) findViewById(R.id.listView);
		// Added before setAdapter, which older Android versions require for footers, and not
		// selectable; showComments removes it at the last page and LoadCommentsTask adds it back.
		commentListView.addFooterView(loadingFooter, null, false);
		commentListView.setAdapter(adapter);
		commentListView.setOnScrollListener(new ListScrollListener(this));

		// sendEmptyMessage only queues the start; it runs after onCreate returns, when the player
		// listeners above are already set.
		handler.sendEmptyMessage(0);
		new LoadCommentsTask().execute();
	}

	@Override
	public void onPrepared() {
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
	}

	@Override
	public void onCompletion() {
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
	}

	@Override
	public boolean onError(int what, int extra) {
		// Any error drops the status back to idle; nothing here retries playback.
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		return true;
	}

	/**
	 * URL-encodes a query value as UTF-8, treating null as an empty string; for example "a b&c"
	 * becomes "a+b%26c". Any encoding exception also yields an empty string.
	 */
	static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Runs on the main thread from each task's onPostExecute. With reload the list is replaced,
	 * otherwise the page is appended. A status other than "ok" always removes the footer, and only
	 * "no" shows the server's message.
	 */
	void showComments(MyShowCommentListResponse response, boolean reload) {
		loadingMore = false;
		if ("ok".equals(response.status)) {
			// Holds the latest successful response, not only the first page's.
			articleData = response;
			if (reload) {
				comments.clear();
			}
			if (response.data != null) {
				comments.addAll(Arrays.asList(response.data));
			}
			adapter.notifyDataSetChanged();
			// The footer stays only when this page had rows, info is present and pageIndex is
			// below info.num: with pageIndex 2 and num 2 it is removed, with num 3 it stays.
			if (response.data == null || response.data.length == 0 || response.info == null
					|| pageIndex >= response.info.num) {
				commentListView.removeFooterView(loadingFooter);
			}
		} else {
			commentListView.removeFooterView(loadingFooter);
			if ("no".equals(response.status)) {
				AppUtils.showToast(this, response.message);
			}
		}
	}

	/** Loads the comments from the first page again. */
	class LoadCommentsTask extends AsyncTask<Object, Void, Void> {
		/**
		 * Filled in place by fillFromJson in the background and read afterwards in onPostExecute.
		 */
		MyShowCommentListResponse response = new MyShowCommentListResponse();

		@Override
		protected void onPreExecute() {
			// Reset on the main thread before the request, so page counting starts again from 1.
			pageIndex = 1;
			loadingMore = true;
		}

		@Override
		protected Void doInBackground(Object... params) {
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(API_URL,
					"&action=commentslist&page=1&tid=" + encode(topicId)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An earlier load may have removed the footer at the last page; it is restored before
			// showComments decides whether more pages remain.
			if (commentListView.getFooterViewsCount() == 0) {
				commentListView.addFooterView(loadingFooter, null, false);
			}
			showComments(response, true);
		}
	}

	class LoadMoreTask extends AsyncTask<Object, Void, Void> {
		MyShowCommentListResponse response = new MyShowCommentListResponse();

		@Override
		protected Void doInBackground(Object... params) {
			// Sends the current pageIndex unchanged; this task does not advance it.
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(API_URL,
					"&action=commentslist&page=" + pageIndex + "&tid=" + encode(topicId)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Appends to the existing comments instead of replacing them.
			showComments(response, false);
		}
	}

	class ReplyTask extends AsyncTask<Object, Void, Void> {
		Dialog dialog;
		ReplyResponse response = new ReplyResponse();

		@Override
		protected void onPreExecute() {
			// The loading dialog is created on the main thread and dismissed in onPostExecute
			// whatever the outcome.
			dialog = LoadingDialogs.create(VideoViewPlayingActivity.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Sent with postReplyQuery, unlike the other requests here; uid goes in as is while
			// the text values pass through encode.
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postReplyQuery(API_URL,
					"&action=postcomment&uid=" + UserPrefs.getUid(VideoViewPlayingActivity.this)
							+ "&username=" + encode(UserPrefs.getUsername(VideoViewPlayingActivity.this))
							+ "&fid=" + encode(forumId) + "&tid=" + encode(topicId)
							+ "&message=" + encode(replyText)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			if ("ok".equals(response.status)) {
				// On success the input is cleared and a LoadRunnable is posted to handler, so it
				// runs after this callback returns.
				replyInput.setText("");
				handler.post(new LoadRunnable(VideoViewPlayingActivity.this));
			} else if ("no".equals(response.status)) {
				AppUtils.showToast(VideoViewPlayingActivity.this, response.message);
			}
		}
	}

	/** Type 1 likes the video, type 2 dislikes it. */
	class LikeTask extends AsyncTask<Integer, Void, Void> {
		LikeResponse response = new LikeResponse();

		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is the like type, placed in the query as given.
			ApiHttpUtil.fillFromJson(response, ApiHttpUtil.postEncryptedQuery(API_URL,
					"&action=postlike&type=" + params[0] + "&device=android&fid=" + encode(forumId)
							+ "&uid=" + UserPrefs.getUid(VideoViewPlayingActivity.this)
							+ "&username=" + encode(UserPrefs.getUsername(VideoViewPlayingActivity.this))
							+ "&tid=" + encode(topicId)));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Shows any message the server returned, for success and failure alike; a null message
			// shows nothing.
			if (response.message != null) {
				AppUtils.showToast(VideoViewPlayingActivity.this, response.message);
			}
		}
	}

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView; all three text fields are set on every call, so a reused row
			// never keeps an older comment's text.
			if (convertView == null) {
				convertView = LayoutInflater.from(VideoViewPlayingActivity.this).inflate(
						R.layout.compere_tie_reply_item, null);
			}
			// The name falls back to username when nickname is null.
			MyShowCommentListData comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.textViewName)).setText(
					comment.nickname != null ? comment.nickname : comment.username);
			((TextView) convertView.findViewById(R.id.textViewTime)).setText(comment.dateline);
			((TextView) convertView.findViewById(R.id.textViewContent)).setText(comment.message);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses a playing video when the activity leaves the foreground; onResume does not
		// restart it.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops a still-queued start message so it cannot call setVideoPath after stopPlayback.
		handler.removeMessages(0);
		videoView.stopPlayback();
		super.onDestroy();
		// Releases the toast AppUtils keeps across screens.
		AppUtils.releaseToast();
	}
}

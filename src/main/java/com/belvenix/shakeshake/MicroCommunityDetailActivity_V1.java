/*
 * Thread detail screen: the list header shows the post and its pictures, the rows show replies,
 * and a footer view marks that more pages may follow. PageLoadTask fetches the current page of the
 * thread into the replies list, and CommentTask posts a reply and then reloads from page 1. The
 * listeners are plain fields, so a subclass can replace them in its instance initializer, which
 * Java runs before onCreate attaches them to the views. The page, loading, response and picUrls
 * fields are shared state for the listener objects, which are constructed with this activity.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.PagerInfo;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;
import com.belvenix.widget.ActionSheet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One forum thread ("tid" in forum "fid"): the post with its pictures, then its replies page by
 * page. Tapping an author offers a reply to that author; the send button replies to the thread.
 */
public class MicroCommunityDetailActivity_V1 extends SwipeBackActivity implements View.OnClickListener {

	static final String API_URL = "http://shake.example/plugin.php?id=shake_api:api_get_weiba";

	/** The thread as the server sends it: the post, one page of replies and the paging info. */
	public static class ThreadResponse {
		public String status;
		public String message;
		public Post post;
		public Post[] data;
		public PagerInfo info;
	}

	/**
	 * One post or reply; the nickname is shown when present, otherwise the author, and pics holds
	 * the picture URLs shown under the post.
	 */
	public static class Post {
		public String tid;
		public String pid;
		public String authorid;
		public String author;
		public String nickname;
		public String title;
		public String message;
		public String dateline;
		public String[] pics;
	}

	/**
	 * detail keeps the last response that carried the post, while response holds the most recent
	 * successful page.
	 */
	ThreadResponse detail;
	ThreadResponse response;
	String tid, fid;
	/**
	 * Page number PageLoadTask requests, starting at 1; CommentTask resets it to 1 after a
	 * successful reply.
	 */
	int page = 1;
	boolean loading;
	/**
	 * The post's picture URLs; showPost sets each picture view's id to its index in this array.
	 */
	String[] picUrls;
	List<Post> replies = new ArrayList<Post>();
	ListView listView;
	View footerView;
	View headerView;
	View authorView;
	EditText replyInput;
	Button sendButton;
	ReplyAdapter adapter;
	ImageLoader imageLoader = new ImageLoader();

	View.OnClickListener authorClickListener = new MicroCommunityDetailV1AuthorClickListener(this);
	View.OnClickListener pictureClickListener = new MicroCommunityDetailV1PictureClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new MicroCommunityDetailV1ItemClickListener(this);
	AbsListView.OnScrollListener scrollListener = new CommunityDetailScrollListener(this);
	ActionSheet.ItemClickListener sheetListener = new MicroCommunityDetailV1CommentListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_thread);
		tid = getIntent().getStringExtra("tid");
		fid = getIntent().getStringExtra("fid");

		Button leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		((TextView) findViewById(R.id.textviewtitle)).setText(R.string.title_activity_microcommunitydetail);
		replyInput = (EditText) findViewById(R.id.editTextComment);
		sendButton = (Button) findViewById(R.id.buttonCommit);
		sendButton.setOnClickListener(this);

		headerView = LayoutInflater.from(this).inflate(R.layout.community_thread_head, null);
		authorView = headerView.findViewById(R.id.imageViewUserHead);
		authorView.setOnClickListener(authorClickListener);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new ReplyAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		// loading is raised before the first request, and PageLoadTask clears it when the request
		// completes.
		loading = true;
		new PageLoadTask().execute();
	}

	/** Offers a reply to the author whose view was tapped. */
	void openAuthor(View anchor, String authorid) {
		// The sheet has a single entry for replying to the author, and the author id is attached
		// to it with setData.
		ActionSheet sheet = new ActionSheet(this, new String[] { getString(R.string.reply_to_author) }, sheetListener);
		sheet.setData(authorid);
		sheet.show(anchor);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.buttonCommit) {
			// A negative uid means no user is logged in, so the reply is not sent and the login
			// screen opens instead.
			if (UserPrefs.getUid(this) < 0) {
				AppUtils.showToast(this, "请先登录才能参与回复！");
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			} else {
				// A null argument means a reply to the thread itself, and CommentTask then sends
				// an empty touid.
				new CommentTask().execute((String) null);
			}
		}
	}

	void showPost(Post post) {
		// The avatar is requested by author id; e.g. authorid 42 yields uid=42&size=middle in the
		// avatar query.
		imageLoader.displayImage("http://shake.example/uc_server/avatar.php?uid=" + post.authorid + "&size=middle",
				(ImageView) authorView);
		((TextView) headerView.findViewById(R.id.textViewName)).setText(post.nickname != null ? post.nickname : post.author);
		((TextView) headerView.findViewById(R.id.textViewTime)).setText(post.dateline);
		((TextView) headerView.findViewById(R.id.textViewTitle)).setText(post.title);
		((TextView) headerView.findViewById(R.id.textViewContent)).setText(post.message);
		picUrls = post.pics;
		LinearLayout picLayout = (LinearLayout) headerView.findViewById(R.id.ll_pic);
		// Old picture views are removed first, because every response carrying the post calls
		// showPost again, including the reload after a reply.
		picLayout.removeAllViews();
		for (int i = 0; picUrls != null && i < picUrls.length; i++) {
			ImageView picView = new ImageView(this);
			// The id is the picture's index in picUrls; e.g. the third picture gets id 2.
			picView.setId(i);
			picView.setAdjustViewBounds(true);
			picView.setOnClickListener(pictureClickListener);
			picLayout.addView(picView);
			imageLoader.displayImage(picUrls[i], picView);
		}
	}

	/**
	 * URL-encodes as UTF-8 and returns the value unchanged if UTF-8 is reported unsupported;
	 * InitUserProfileActivity also calls this helper.
	 */
	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Loads page "page" of the thread; page 1 also brings the post and replaces the replies. */
	class PageLoadTask extends AsyncTask<Object, Void, ThreadResponse> {
		/**
		 * tid and page are read here on the background thread, so page must hold the wanted number
		 * before execute is called.
		 */
		@Override
		protected ThreadResponse doInBackground(Object... params) {
			ThreadResponse result = new ThreadResponse();
			String query = "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(MicroCommunityDetailActivity_V1.this)
					+ "&op=viewthread&tid=" + tid + "&page=" + page;
			ApiHttpUtil.fillFromJson(result, ApiHttpUtil.postEncryptedQuery(API_URL, query));
			return result;
		}

		@Override
		protected void onPostExecute(ThreadResponse result) {
			loading = false;
			// The footer is removed after every completed load, whether it succeeded or failed.
			listView.removeFooterView(footerView);
			// On a failed load the existing replies, response and page stay as they were.
			if (!"ok".equals(result.status)) {
				AppUtils.showToast(MicroCommunityDetailActivity_V1.this,
						result.message != null ? result.message : getString(R.string.no_network));
				return;
			}
			response = result;
			// Only a response that carries the post refreshes the header, and detail then points
			// to that response.
			if (result.post != null) {
				detail = result;
				showPost(result.post);
			}
			// Page 1 replaces the replies, as in the reload after a new reply; later pages append
			// to them.
			if (page == 1) {
				replies.clear();
			}
			if (result.data != null) {
				replies.addAll(Arrays.asList(result.data));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** Replies to the thread with the typed text; an author id addresses the reply to that author. */
	class CommentTask extends AsyncTask<String, Void, ThreadResponse> {
		Dialog dialog;
		String text;

		@Override
		protected void onPreExecute() {
			// The text is read on the main thread in onPreExecute, and doInBackground uses this
			// copy.
			text = replyInput.getText().toString().trim();
			if (text.length() == 0) {
				AppUtils.showToastRes(MicroCommunityDetailActivity_V1.this, R.string.enterreply);
				sendButton.startAnimation(AnimationUtils.loadAnimation(MicroCommunityDetailActivity_V1.this, R.anim.shake));
				// cancel(false) makes AsyncTask call onCancelled instead of onPostExecute, so the
				// dialog that was never created is not dismissed.
				cancel(false);
				return;
			}
			dialog = LoadingDialogs.create(MicroCommunityDetailActivity_V1.this);
			dialog.show();
		}

		@Override
		protected ThreadResponse doInBackground(String... params) {
			ThreadResponse result = new ThreadResponse();
			String query = "&source=yaoyiyao&cflag=" + UserPrefs.getCflag(MicroCommunityDetailActivity_V1.this)
					+ "&op=newreply&tid=" + tid + "&fid=" + fid
					+ "&uid=" + UserPrefs.getUid(MicroCommunityDetailActivity_V1.this)
					+ "&touid=" + (params[0] == null ? "" : params[0]) + "&message=" + encode(text);
			ApiHttpUtil.fillFromJson(result, ApiHttpUtil.postEncryptedQuery(API_URL, query));
			return result;
		}

		@Override
		protected void onPostExecute(ThreadResponse result) {
			dialog.dismiss();
			// Any message from the server is toasted, whether the reply succeeded or failed.
			if (result.message != null) {
				AppUtils.showToast(MicroCommunityDetailActivity_V1.this, result.message);
			}
			if ("ok".equals(result.status)) {
				// On success the input is cleared and the thread reloads from page 1, so the new
				// reply appears in a freshly built list.
				replyInput.setText("");
				page = 1;
				loading = true;
				new PageLoadTask().execute();
			}
		}
	}

	class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused as they are; the name, tag, time, content and avatar are
			// set again below for every position, so nothing from the previous reply remains.
			if (view == null) {
				view = LayoutInflater.from(MicroCommunityDetailActivity_V1.this).inflate(
						R.layout.microcommunitydetail_list_item_v1, null);
			}
			Post reply = replies.get(position);
			TextView nameView = (TextView) view.findViewById(R.id.textViewName);
			nameView.setText(reply.nickname != null ? reply.nickname : reply.author);
			nameView.setTag(reply.authorid);
			((TextView) view.findViewById(R.id.textViewTime)).setText(reply.dateline);
			((TextView) view.findViewById(R.id.textViewContent)).setText(reply.message);
			imageLoader.displayImage("http://shake.example/uc_server/avatar.php?uid=" + reply.authorid + "&size=middle",
					(ImageView) view.findViewById(R.id.imageViewUserHead));
			return view;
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
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
}

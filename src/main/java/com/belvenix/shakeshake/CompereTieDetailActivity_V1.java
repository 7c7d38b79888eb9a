/*
 * Shows one thread of a host's forum. A header view holds the opening post and its pictures, and
 * the ListView below lists the replies gathered page by page. LoadPageTask fetches the current
 * page for the tid and fid extras. It shows the post only on the first successful load, appends
 * the page's replies to the shared replies list and removes the "more" footer once the last page
 * is reached. Listeners are built in createListeners before any view is wired, so
 * CompereTieDetailActivity replaces them by overriding it. showUserMenu offers an add-friend sheet
 * for another user, and PraiseTask sends a friend request for the uid passed as its first
 * parameter.
 */
package com.belvenix.shakeshake;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.AddFriendEachother;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.UserPrefs;
import com.belvenix.widget.ActionSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One thread of a host's forum with its replies, paged. Tapping an author offers to add them as a
 * friend. Extras tid, fid.
 */
public class CompereTieDetailActivity_V1 extends SwipeBackActivity implements View.OnClickListener {

	public static class TiePost {
		public String tid;
		public String title;
		public String message;
		public String author;
		public String authorid;
		public String dateline;
		public String[] pics;
	}

	public static class TieReply {
		public String author;
		public String authorid;
		public String message;
		public String dateline;
	}

	/**
	 * num is compared with the current page number; once page reaches num, the footer is removed.
	 */
	public static class TieInfo {
		public int num;
	}

	/**
	 * status "ok" carries post, info and data; "no" carries a message to show.
	 */
	public static class TieDetail {
		public String status;
		public String message;
		public TiePost post;
		public TieInfo info;
		public TieReply[] data;
	}

	Button backButton;
	TextView titleView;
	ListView listView;
	View headerView;
	View footerView;
	TextView authorView;
	ReplyAdapter adapter;
	List<TieReply> replies = new ArrayList<TieReply>();
	TieDetail detail;
	/**
	 * Picture URLs of the post, indexed by the id that showPost gives each picture view.
	 */
	String[] picUrls;
	String topicId;
	String forumId;
	/**
	 * Page number sent with each load; onCreate starts it at 1.
	 */
	int page;
	/**
	 * True from onCreate until a load finishes, and cleared when any load finishes, whatever its
	 * status.
	 */
	boolean loading;
	ImageLoader imageLoader = new ImageLoader();

	View.OnClickListener authorClickListener;
	View.OnClickListener pictureClickListener;
	AdapterView.OnItemClickListener itemClickListener;
	AbsListView.OnScrollListener scrollListener;
	ActionSheet.ItemClickListener userMenuListener;

	/**
	 * Runs first in onCreate, before any view is given a listener, so every field used below is
	 * non-null when it is wired.
	 */
	void createListeners() {
		authorClickListener = new CompereTieDetailV1AuthorClickListener(this);
		pictureClickListener = new CompereTieDetailV1PictureClickListener(this);
		itemClickListener = new CompereTieDetailV1ItemClickListener(this);
		scrollListener = new CompereTieDetailV1ScrollListener(this);
		userMenuListener = new CompereTieDetailV1LoginCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compere_tie_detail);
		createListeners();
		topicId = getIntent().getStringExtra("tid");
		forumId = getIntent().getStringExtra("fid");
		page = 1;
		loading = true;
		backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_compere_tie);
		// The header is inflated without a parent and is attached only through addHeaderView.
		headerView = LayoutInflater.from(this).inflate(R.layout.compere_tie_detail_header, null);
		authorView = (TextView) headerView.findViewById(R.id.textViewAuthor);
		authorView.setOnClickListener(authorClickListener);
		footerView = LayoutInflater.from(this).inflate(R.layout.message_foot_more, null);
		adapter = new ReplyAdapter();
		listView = (ListView) findViewById(R.id.listView);
		// Passing false makes the header and footer unselectable, so item clicks come only from
		// reply rows. The positions passed to itemClickListener still count the header.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		new LoadPageTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	void showUserMenu(View anchor, String uid) {
		// Shows no menu for a null or empty uid, or for the signed-in user's own uid, compared as
		// the decimal string of UserPrefs.getUid. For example, uid "42" with getUid 42 returns at
		// once.
		if (uid == null || "".equals(uid) || uid.equals(Integer.toString(UserPrefs.getUid(this)))) {
			return;
		}
		ActionSheet sheet = new ActionSheet(this, new String[] { getString(R.string.addfriend) },
				userMenuListener);
		// Stores the chosen author's uid on the sheet along with its single add-friend item.
		sheet.setData(uid);
		sheet.show(anchor);
	}

	void showPost(TiePost post) {
		((TextView) headerView.findViewById(R.id.textViewTitle)).setText(post.title);
		((TextView) headerView.findViewById(R.id.textViewTime)).setText(post.dateline);
		((TextView) headerView.findViewById(R.id.textViewContent)).setText(post.message);
		authorView.setText(post.author);
		// A null pics array is treated as empty, so the loop adds no views.
		picUrls = post.pics == null ? new String[0] : post.pics;
		LinearLayout picLayout = (LinearLayout) headerView.findViewById(R.id.ll_pics);
		// Clears any pictures left by an earlier call before adding this post's pictures.
		picLayout.removeAllViews();
		for (int i = 0; i < picUrls.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			// The view id is the picture's index into picUrls; for example, the third picture gets
			// id 2.
			imageView.setId(i);
			imageView.setOnClickListener(pictureClickListener);
			imageLoader.displayImage(picUrls[i], imageView);
			picLayout.addView(imageView);
		}
	}

	class LoadPageTask extends AsyncTask<Object, Void, Void> {
		TieDetail result = new TieDetail();

		@Override
		protected Void doInBackground(Object... params) {
			String json = ApiHttpUtil.postEncryptedQuery(
					"http://api.example/plugin.php?id=cutv_shake:api_host_liaoliao_list",
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(CompereTieDetailActivity_V1.this)
							+ "&page=" + page + "&fid=" + forumId + "&tid=" + topicId + "&op=viewthread");
			ApiHttpUtil.fillFromJson(result, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			loading = false;
			if ("ok".equals(result.status)) {
				// Only the first successful load, while detail is still null, fills the header;
				// later pages leave it alone.
				if (detail == null && result.post != null) {
					showPost(result.post);
				}
				// A later page that carries no post reuses the stored one, so detail.post survives
				// when detail is replaced.
				if (result.post == null && detail != null) {
					result.post = detail.post;
				}
				detail = result;
				if (result.data != null) {
					// Replies are appended, never replaced, so the list grows in the order the
					// pages arrive.
					replies.addAll(Arrays.asList(result.data));
					adapter.notifyDataSetChanged();
				}
				// The footer goes when a page brings no replies, has no info, or page has reached
				// info.num. For example, page 3 of 3 removes it, and page 2 of 3 keeps it.
				if (result.data == null || result.data.length == 0 || result.info == null
						|| page >= result.info.num) {
					listView.removeFooterView(footerView);
				}
			} else if ("no".equals(result.status)) {
				AppUtils.showToast(CompereTieDetailActivity_V1.this, result.message);
			}
		}
	}

	class PraiseTask extends AsyncTask<String, Void, Void> {
		Dialog dialog;
		/**
		 * Filled from the friend-request reply; only its message is read here.
		 */
		AddFriendEachother friendResult = new AddFriendEachother();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = LoadingDialogs.create(CompereTieDetailActivity_V1.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			String json = ApiHttpUtil.postEncryptedQuery(
					"http://shake.example/plugin.php?id=shake_app:api_apply_friend",
					"&source=yaoyiyao&cflag=" + UserPrefs.getCflag(CompereTieDetailActivity_V1.this)
							+ "&fuid=" + params[0] + "&uid="
							+ Integer.toString(UserPrefs.getUid(CompereTieDetailActivity_V1.this)));
			ApiHttpUtil.fillFromJson(friendResult, json);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// Feedback is shown only when the reply carries a message.
			if (friendResult.message != null) {
				AppUtils.showToast(CompereTieDetailActivity_V1.this, friendResult.message);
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
			// Returns the position itself, not the reply; reply data is read from replies
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CompereTieDetailActivity_V1.this).inflate(
						R.layout.compere_tie_reply_item, null);
			}
			TieReply reply = replies.get(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.textViewName);
			nameView.setText(reply.author);
			// Stores the author id on the name view as its tag.
			nameView.setTag(reply.authorid);
			((TextView) convertView.findViewById(R.id.textViewTime)).setText(reply.dateline);
			((TextView) convertView.findViewById(R.id.textViewContent)).setText(reply.message);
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
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}
}

/*
 * Shows one news article with its comments below it. onCreate requests the article through the
 * application's HTTP helper with SingleArticleCallBack and starts the first comment page at once.
 * showArticle fills the header text, keeps the title, share URL and description for sharing, and
 * builds a video player when the article has a video path. Comments are fetched ten at a time from
 * offset comments.size(), and another page is requested when the list comes to rest on its last
 * row. After a comment is posted, a generation counter discards late pages and the comments reload
 * from the start; configuration changes switch a present video between full screen and the page
 * layout.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.mobstat.StatService;
import com.belvenix.adapter.CommentAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.HtmlImageGetter;
import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.dto.CommentDto;
import com.belvenix.net.dto.SingleArticleDto;
import com.belvenix.net.response.CommentResponse;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.Md5Util;
import com.belvenix.util.MyMediaControl;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One news article ("tid"): its text, its video when it has one, and its comments, which a
 * logged-in user can add to. The title bar shows "title" or else "fenlei"; "isShowTitle" shows
 * the article's own title above the text.
 */
public class NewsArticleDetailsActivity extends SwipeBackActivity implements View.OnClickListener {

	private static final int PAGE_SIZE = 10;

	/**
	 * Static, so the player and its controller are shared by every instance of this screen;
	 * onDestroy stops playback and clears both.
	 */
	public static BVideoView mVV = null;
	public static MyMediaControl mVVCtl = null;
	final Object lock = new Object();

	String articleId, articleTitle, shareUrl, description;
	/**
	 * loadingComments prevents overlapping page requests; allComments stops paging once a short or
	 * empty page arrives.
	 */
	boolean showTitle, loadingComments, allComments;
	/**
	 * Incremented each time a posted comment forces a reload; page callbacks that captured an
	 * older value are ignored.
	 */
	int commentsGeneration;
	TextView titleView, contentView;
	View titleBar, commentBar, videoLayout;
	ListView listView;
	EditText commentInput;
	List<CommentDto> comments = new ArrayList<CommentDto>();
	CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_article);
		Intent intent = getIntent();
		articleId = intent.getStringExtra("tid");
		showTitle = intent.getBooleanExtra("isShowTitle", false);
		String barTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title")
				: intent.getStringExtra("fenlei");

		titleBar = findViewById(R.id.layout_title);
		Button backButton = (Button) findViewById(R.id.buttonleft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		Button shareButton = (Button) findViewById(R.id.buttonright);
		shareButton.setBackgroundResource(R.drawable.icon_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		if (barTitle != null) {
			((TextView) findViewById(R.id.textviewtitle)).setText(barTitle);
		}

		View header = LayoutInflater.from(this).inflate(R.layout.news_article_head, null);
		titleView = (TextView) header.findViewById(R.id.textViewTitle);
		contentView = (TextView) header.findViewById(R.id.textViewContent);
		commentAdapter = new CommentAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		// A non-selectable header holds the article title and text, so the list's count is the
		// number of comments plus one.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count includes the header, so this fires when the last comment row is
				// visible; loadComments ignores the call while a page is loading or all comments
				// are in.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getCount()) {
					loadComments();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		commentBar = findViewById(R.id.layout_comment);
		commentInput = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_send).setOnClickListener(this);
		videoLayout = findViewById(R.id.layout_video);

		MyApplication.getInstance().getHttp().querySingleArticles(articleId, new SingleArticleCallBack(this));
		loadComments();
	}

	void showArticle(SingleArticleDto dto) {
		articleTitle = dto.getTitle();
		shareUrl = dto.getShareUrl();
		description = dto.getDescription();
		if (showTitle) {
			titleView.setText(articleTitle);
			titleView.setVisibility(View.VISIBLE);
		}
		if (dto.getContent() != null) {
			// Content is HTML; HtmlImageGetter is the image getter that Html.fromHtml calls for
			// the content's img tags.
			contentView.setText(Html.fromHtml(dto.getContent(), new HtmlImageGetter(this, contentView), null));
		}
		// maid holds the video path; when it is missing or empty, no player is created.
		if (dto.getMaid() != null && dto.getMaid().length() > 0) {
			mVV = new BVideoView(this);
			mVVCtl = new MyMediaControl(this);
			mVVCtl.setFullScreenListener(new NewsDetailsClickListener(this));
			((RelativeLayout) findViewById(R.id.view_holder)).addView(mVV);
			((RelativeLayout) findViewById(R.id.controller_holder)).addView(mVVCtl);
			mVV.setOnPreparedListener(new PlayerPreparedListener(this));
			mVV.setOnErrorListener(new PlayerErrorListener(this));
			mVVCtl.setBVideoView(mVV);
			mVVCtl.enableControls(true);
			mVVCtl.enableProgress(true);
			videoLayout.setVisibility(View.VISIBLE);
			mVV.setVideoPath(dto.getMaid());
			// Playback starts immediately; onPause and onResume pause and resume it along with the
			// activity.
			mVV.start();
		}
	}

	void showLoadError() {
		contentView.setText(R.string.article_load_error);
	}

	void loadComments() {
		if (loadingComments || allComments) {
			return;
		}
		loadingComments = true;
		final int generation = commentsGeneration;
		// The offset is the number of comments already held, so with 20 loaded the next request
		// asks for 10 starting at 20.
		MyApplication.getInstance().getHttp().getComment(articleId, comments.size(), PAGE_SIZE, new AdapterCallBack() {
			@Override
			public void onSuccess(Object result) {
				// A reply to a request made before a comment was posted would append old rows to
				// the freshly cleared list, so it is dropped; sendComment's success handler has
				// already reset loadingComments.
				if (generation != commentsGeneration) {
					return;
				}
				loadingComments = false;
				List<CommentDto> page = ((CommentResponse) result).getData();
				// Example: a page of 7 is shorter than PAGE_SIZE, so paging stops; a full page of
				// 10 allows another request.
				allComments = page == null || page.size() < PAGE_SIZE;
				if (page != null) {
					comments.addAll(page);
				}
				commentAdapter.setComments(comments);
			}

			@Override
			public void onFailure(Object result) {
				if (generation != commentsGeneration) {
					return;
				}
				loadingComments = false;
			}
		});
	}

	private void sendComment() {
		String text = commentInput.getText().toString().trim();
		// The login check comes before the empty-text check, so a logged-out user is sent to
		// LoginActivity and the typed text stays in the box.
		if (UserPrefs.getUid(this) < 0) {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			return;
		}
		if (text.length() == 0) {
			return;
		}
		String userId = String.valueOf(UserPrefs.getUid(this));
		String md5 = Md5Util.md5Utf8(articleId + "nbtv" + userId);
		StringBuilder sign = new StringBuilder();
		// Builds a six-character sign from the MD5 of the article id, the literal "nbtv" and the
		// user id by pairing characters from both ends: indices 0, 31, 1, 30, 2, 29. If the hash
		// is null or not 32 characters long, the loop does not run and an empty sign is sent.
		for (int i = 0; md5 != null && md5.length() == 32 && i < 3; i++) {
			sign.append(md5.charAt(i)).append(md5.charAt(31 - i));
		}
		MyApplication.getInstance().getHttp().createComment(articleId, articleTitle, userId, text,
				UserPrefs.getNickname(this), UserPrefs.getUsername(this), sign.toString(), new AdapterCallBack() {
					@Override
					public void onSuccess(Object result) {
						// Invalidates any comment page still in flight, then reloads from offset
						// 0. loadingComments is cleared first, or loadComments would return early
						// while the old request is still pending.
						commentsGeneration++;
						loadingComments = false;
						comments.clear();
						allComments = false;
						loadComments();
					}

					@Override
					public void onFailure(Object result) {
						AppUtils.showToastRes(NewsArticleDetailsActivity.this, R.string.no_network);
					}
				});
		// The box is cleared as soon as the request is sent, before its outcome is known.
		commentInput.setText("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buttonleft) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (id == R.id.tv_send) {
			sendComment();
		} else if (id == R.id.buttonright && shareUrl != null && shareUrl.length() > 0) {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setTitle(articleTitle);
			oks.setTitleUrl(shareUrl);
			oks.setText(description != null ? description : articleTitle);
			oks.setUrl(shareUrl);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(shareUrl);
			oks.show(this);
		}
	}

	/** With a video, landscape shows it alone, full screen; portrait brings the page back. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Without a video, even a landscape turn keeps the page visible and clears the full-screen
		// flag.
		boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mVV != null;
		int pageVisibility = full ? View.GONE : View.VISIBLE;
		titleBar.setVisibility(pageVisibility);
		listView.setVisibility(pageVisibility);
		commentBar.setVisibility(pageVisibility);
		// Full screen gives the video layout the whole height; otherwise the height returns to the
		// news_video_height dimension.
		videoLayout.getLayoutParams().height = full ? ViewGroup.LayoutParams.MATCH_PARENT
				: getResources().getDimensionPixelSize(R.dimen.news_video_height);
		videoLayout.requestLayout();
		if (full) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Resumes only when the controller reports playback, which is the state that onPause saved
		// from the player.
		if (mVVCtl != null && mVVCtl.isPlaying()) {
			mVV.resume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		com.tencent.stat.StatService.onResume(this);
		if (mVV != null && mVVCtl.isPlaying()) {
			mVV.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
		if (mVV != null) {
			// Stores in the controller whether the video was playing before pausing it, so
			// onResume resumes only a video that was running.
			mVVCtl.setISPlaying(mVV.isPlaying());
			mVV.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVV != null) {
			mVV.stopPlayback();
			// Clearing the static references after stopping playback keeps a later instance from
			// seeing this screen's player.
			mVV = null;
			mVVCtl = null;
		}
		AppUtils.releaseToast();
	}
}

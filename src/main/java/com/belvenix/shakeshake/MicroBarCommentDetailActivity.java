/*
 * Shows one floor post, received as the serializable "comment" extra, as the list header, with its
 * sub-comments as rows under it and a reply box below. Rows start from the post's fpinglun array;
 * ReplySubmitTask appends the reply the server returns. ReplyLoadTask waits 300 ms, then calls
 * refreshAfterLoad, which redraws, drops the footer and clears loading. Pressing back or the left
 * button returns the whole sub-comment list and the floor to the caller with result code 100.
 * Clicks, scrolling, text changes, author taps and header replies go to listener classes built
 * with this activity or its adapter.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvenix.base.BaseResponse;
import com.belvenix.base.ResponseCallbackTask;
import com.belvenix.ningbo.R;
import com.belvenix.response.Huifu_SubComment;
import com.belvenix.response.MBDF_GentiePost;
import com.belvenix.response.MBDF_SubComment;
import com.belvenix.util.AppUtils;
import com.belvenix.util.BitmapUtilsProvider;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MicroBarCommentDetailActivity extends SwipeBackActivity implements android.view.View.OnClickListener {

	private ImageView avatarView,sendButton;
	private Button leftButton;
	private TextView titleView;
    EditText replyInput;
	private InputMethodManager inputMethodManager;
	
	private View headerView;
	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	
	Context context;
	ListView listView;
	
	/**
	 * Paging flags: refreshAfterLoad resets loading to false, and a successful reply sets hasMore
	 * back to true.
	 */
	boolean loading = false;
	int page = 1;
	boolean hasMore = true;
	MBDF_GentiePost post;
	ArrayList<MBDF_SubComment> subComments = new ArrayList<MBDF_SubComment>();
	boolean sending = false;
	String sourceId;
	Huifu_SubComment replyResponse ;
	/**
	 * Created as the instance is constructed and handed this activity.
	 */
	AbsListView.OnScrollListener scrollListener = new MicroBarCommentScrollListener(this);
	private CommentAdapter commentAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_comment_detail);
		context = this;
		initViews();
	}
	
	private void initViews() {		
		// Requires extras holding an MBDF_GentiePost under "comment"; a missing bundle or post
		// throws NullPointerException in the lines below.
		post = (MBDF_GentiePost) this.getIntent().getExtras().getSerializable("comment");
		sourceId = this.getIntent().getStringExtra("");
		
		// A null or empty array leaves the list empty instead of failing in Arrays.asList.
		if(post.fpinglun != null && post.fpinglun.length > 0){
			subComments.addAll(Arrays.asList(post.fpinglun));			
		}
		leftButton = (Button) this.findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
				
		titleView = (TextView)findViewById(R.id.textviewtitle);
		// Concatenation with an empty string turns the floor value into text.
		titleView.setText(post.floor+"");
		replyResponse = new Huifu_SubComment();
		
		
		
		// The adapter keeps this same list, so adding to subComments and notifying is enough to
		// show new rows.
		commentAdapter = new CommentAdapter(this, subComments);
		headerView = LayoutInflater.from(this).inflate(R.layout.listview_comment_head_view, null);
		bindHeader(headerView);

		footerView = LayoutInflater.from(this).inflate(R.layout.listview_comment_foot_more, null);
		
		avatarView = (ImageView) headerView.findViewById(R.id.iv_head);
		BitmapUtils bitmapUtils = BitmapUtilsProvider.getBitmapUtils(getApplicationContext());
		bitmapUtils.display(avatarView, post.avatar);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		replyInput = (EditText) findViewById(R.id.et_huifu);
		sendButton =  (ImageView)findViewById(R.id.iv_huifu);
		listView		= (ListView) findViewById(R.id.load_more_list_view);
		// These two views live in the footer layout, so they are looked up there rather than in
		// the activity's content.
		loadMoreText	= (TextView) footerView.findViewById(R.id.message_list_more_tv);
		loadMoreProgress= (ProgressBar)footerView.findViewById(R.id.message_list_more_progressbar);
		
		// Added before setAdapter, which ListView requires on platform versions before 4.4.
		listView.addHeaderView(headerView);
		listView.setAdapter(commentAdapter);
		// Click positions include the header at 0, so subComments index i arrives as position i +
		// 1.
		listView.setOnItemClickListener(new MicroBarCommentItemClickListener(this));
		sendButton.setOnClickListener(new MicroBarCommentSendListener(this));
		replyInput.addTextChangedListener(new MicroBarCommentTextWatcher(this));
	}

	private void bindHeader(View headerView) {
		TextView name = (TextView)headerView.findViewById(R.id.tv_name);
		TextView time = (TextView)headerView.findViewById(R.id.tv_time);
		TextView content = (TextView)headerView.findViewById(R.id.tv_content);
		ImageView replyButton = (ImageView) headerView.findViewById(R.id.iv_huifucengzhu);
		// Uses the nickname when it is present and non-empty, otherwise the author field.
		if(post.nickname != null && !post.nickname.equals("")){
			name.setText(post.nickname);
		}else{
			name.setText(post.author);
		}
		time.setText(post.floor+""+ post.dateline);
		content.setText(post.message);
		replyButton.setOnClickListener(new MicroBarCommentReplyClickListener(this));

	}
	
	/**
	 * 刷新ui
	 */
	private void refreshAfterLoad() {
		commentAdapter.notifyDataSetChanged();
		// Clearing loading after the footer is removed lets the next load start.
		listView.removeFooterView(footerView);
		loading = false;
	}
	
	/**
	 * 显示键盘
	 */
	final void showKeyboard() {
		Editable text = replyInput.getText();
		// Puts the cursor at the end of any text already typed before focusing the field.
		Selection.setSelection(text, text.length());
		replyInput.setFocusable(true);
		replyInput.setFocusableInTouchMode(true);
		replyInput.requestFocus();
		replyInput.findFocus();
		// Flag 2 is InputMethodManager.SHOW_FORCED, which keeps the keyboard up until it is hidden
		// explicitly.
		inputMethodManager.showSoftInput(replyInput, 2);
	}
	
	
	/**
	 * Sleeps on a background thread, then updates the list on the UI thread in onPostExecute.
	 */
	class ReplyLoadTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			pauseBriefly(params);
			return null;
		}

		protected Void pauseBriefly(Object... params) {
			try {
				// An interrupted sleep is only printed, and the refresh still runs.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLoad(result);
		}

		protected void finishLoad(Void result) {
			refreshAfterLoad();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 评论
	 *
	 */
    class ReplySubmitTask extends ResponseCallbackTask<Object, Void, Void> {

		public ReplySubmitTask(Activity activity, BaseResponse response) {
			super(activity, response);
			
		}

		@Override
		public void onResponse(BaseResponse response) {
			AppUtils.showToast(activity, response.message);
			replyInput.setText("");
			hasMore = true;
			replyResponse = (Huifu_SubComment) response;
			// Expects data to hold at least one element, the reply just posted; an empty array
			// throws here.
			Log.v("debuglog", ""+replyResponse.data[0].message);
			// Appended at the end, so the new reply shows as the last row.
			subComments.add(replyResponse.data[0]);
			commentAdapter.notifyDataSetChanged();
		}
	}

    /**
     * 评论列表适配器
     *
     */
	class CommentAdapter extends BaseAdapter {
		final MicroBarCommentDetailActivity activity = MicroBarCommentDetailActivity.this;

        LayoutInflater inflater;
        Context context;
        List<MBDF_SubComment> comments; 
		private Html.ImageGetter imageGetter = new MicroBarCommentImageGetter(this);
		
        public CommentAdapter(Context context, List<MBDF_SubComment> comments) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.comments = comments;
        }
        
        @Override
        public int getCount() {
            // Counts only sub-comments; the header view is not part of the adapter.
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions within subComments.
            return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	final MBDF_SubComment comment = comments.get(position);
        	CommentViewHolder commentViewHolder;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                commentViewHolder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.listview_item_comment, null);
                commentViewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                // Keeps the TextView from taking focus, so the list can still deliver item clicks
                // for the row.
                commentViewHolder.commentText.setFocusable(false);
                convertView.setTag(commentViewHolder);
            } else {
                commentViewHolder = (CommentViewHolder) convertView.getTag();
            }
			commentViewHolder.commentText.setText(buildCommentText(comment));
			commentViewHolder.commentText.setOnTouchListener(new MicroBarCommentTouchListener(this));
            return convertView;
        }

		/** 
		 * 创建SpannableString
		 */
		private SpannableString buildCommentText(final MBDF_SubComment comment) {
			View.OnClickListener authorClickListener = new MicroBarCommentAuthorClickListener(this, comment);
	
			// Builds the row text as name, message, " \t " and dateline, then colors the leading
			// name and makes it clickable, and gives the trailing dateline its own color. With a
			// 3-character name and a 5-character dateline in 20 characters of text, the name span
			// is 0–3 and the time span is 15–20.
			String value = "";
            int authorLength = 0;
            if(comment.nickname != null && !comment.nickname.equals("")) {
            	value = comment.nickname + "" + comment.message + " \t " + comment.dateline;
                authorLength = comment.nickname.length();
            } else {
            	value = comment.author + "" + comment.message + " \t " + comment.dateline;
                authorLength = comment.author.length();
            }
            SpannableString ct =  new SpannableString(value);
			ct.setSpan(new CommentClickSpan(authorClickListener), 0, authorLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ct.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_user_font_color)), 0, authorLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The time span is measured back from the end, so it needs the exact dateline string
			// that was appended.
			ct.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_time_font_color)), value.length() - comment.dateline.length(), value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ct;
		}

		class CommentViewHolder {
			TextView commentText;
		}

		/**
		 * A clickable span for the author name that forwards taps to an ordinary
		 * View.OnClickListener.
		 */
		class CommentClickSpan extends ClickableSpan implements View.OnClickListener {

			private final View.OnClickListener clickListener;

			public CommentClickSpan(View.OnClickListener clickListener) {
				super();
				this.clickListener = clickListener;
			}

			@Override
			public void onClick(View widget) {
				clickListener.onClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Paints the span in the paint's link color and without the default underline.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state ;
		// Back packs the sub-comment list, including replies added here, and the floor into the
		// result with code 100, finishes, and reports the key as not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(MicroBarCommentDetailActivity.this,  MicrobarDetailFollowActivity.class);
			// Goes through the Serializable overload, so every element must be serializable for
			// the result to be delivered.
			intent.putExtra("list", subComments);
			intent.putExtra("floor",  post.floor);
			setResult(100, intent);
			this.finish();
			state = false;
		}else{
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	public void onClick(View v) {
		// The only view registered with this listener is the left button, and it takes the same
		// path as the back key, with a null event.
		onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
	
}

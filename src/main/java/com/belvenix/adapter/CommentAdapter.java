/*
 * Shows a list of comments, each row carrying the commenter's avatar, nickname, a short timestamp
 * and the comment text. setComments swaps the list in and redraws. getView fills a recycled row
 * from the entry at that position and loads the avatar from an address built from the commenter's
 * user id.
 */
package com.belvenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenix.mywidgets.CircleImageView;
import com.belvenix.net.dto.CommentDto;
import com.belvenix.ningbo.R;
import com.belvenix.util.DateUtils;
import com.belvenix.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<CommentDto> comments = new ArrayList<CommentDto>();
	private ImageLoader imageLoader = new ImageLoader();
	
	public CommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	/**
	 * A null argument is ignored, which leaves the previous comments on screen with no redraw.
	 */
	public void setComments(List<CommentDto> comments){
		if (comments!=null) {
			this.comments = comments;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.listview_item_comment_2, null);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (CommentViewHolder)convertView.getTag();
		}

		// Every entry must be non-null, since its content, time and nickname are read before any
		// check.
		final CommentDto comment = comments.get(position);
		holder.content.setText(comment.getContent());
		// Creation time is rendered as month-day and 24-hour hour:minute through DateUtils.
		holder.time.setText(DateUtils.formatTimestamp("MM-dd HH:mm", comment.getCreate_time()));
		holder.nick.setText(comment.getNickname());
		if (comment!=null && comment!=null) {
			// The avatar is requested at middle size, and each bind calls the image loader again.
			imageLoader.displayImage("http://avatars.example/uc_server/avatar.php?uid="+ comment.getUser_id()+"&size=middle", holder.avatar);
		}
		return convertView;
	}
	
	class CommentViewHolder {
		CircleImageView avatar;
		TextView nick;
		TextView time;
		TextView content;
		public CommentViewHolder(View view) {
			avatar = (CircleImageView) view.findViewById(R.id.iv_head);
			nick = (TextView) view.findViewById(R.id.tv_nick);
			time = (TextView) view.findViewById(R.id.tv_time);
			content = (TextView) view.findViewById(R.id.tv_comment);
		}
	}

}

/*
 * Adapts a list of ChatMessage to rows, picking the left or right bubble layout by received and
 * filling in nick, time, text and avatar. The list is held rather than copied, so changes to it
 * show after notifyDataSetChanged.
 */
package com.belvenix.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Chat bubbles: received messages on the left, own messages on the right.
 */
public class MsgListAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> messages;
	private ImageLoader imageLoader = new ImageLoader();

	public MsgListAdapter(Context context, List<ChatMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep recycled rows apart, so a convertView always has the layout this
		// message needs, and inflating only when it is null is enough.
		return messages.get(position).received ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = messages.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					message.received ? R.layout.msg_item_left : R.layout.msg_item_right, parent, false);
		((TextView) convertView.findViewById(R.id.tv_chat_nick)).setText(message.nick);
		((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(formatTime(message.time));
		((TextView) convertView.findViewById(R.id.tv_chat_text)).setText(message.text);
		imageLoader.displayImage(message.avatarUrl, (ImageView) convertView.findViewById(R.id.iv_chat_avatar));
		return convertView;
	}

	/** A time in seconds since 1970 is shown as a date; anything else as it came. */
	private static String formatTime(String time) {
		try {
			// Seconds are multiplied by 1000 to give Date's milliseconds, and the result is shown
			// in the default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
		} catch (NumberFormatException e) {
			// Any text that does not parse as a long, null included, is shown unchanged.
			return time;
		}
	}
}

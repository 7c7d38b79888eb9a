/*
 * A plain record for one chat row: received picks the left or right layout in MsgListAdapter, and
 * time holds either epoch seconds or display text.
 */
package com.belvenix.xlistview;

public class ChatMessage {
	public int type;
	public String nick;
	public String time;
	public String text;
	public String avatarUrl;
	public boolean received;
	public int state;

	public ChatMessage(int type, String nick, String time, String text, String avatarUrl,
			boolean received, int state) {
		this.type = type;
		this.nick = nick;
		this.time = time;
		this.text = text;
		this.avatarUrl = avatarUrl;
		this.received = received;
		this.state = state;
	}
}

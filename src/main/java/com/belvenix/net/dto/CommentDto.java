/*
 * One comment: author id, nickname, text and creation time; nickname, content and time also have
 * setters, so a comment can be built up field by field.
 */
package com.belvenix.net.dto;

import java.io.Serializable;

public class CommentDto implements Serializable {
	public String user_id;
	public String nickname;
	public String content;
	/** milliseconds */
	public long create_time;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the raw millisecond count; turning it into a shown date is left to the caller.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}

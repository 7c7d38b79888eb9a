package com.belvenix.response;

public class MsgRemindData {
	public String message;
	public String time;
	/**
	 * flage is a short code string; compare it by text against the codes noted below.
	 */
	public String flage;
}

/*
 message 被关注提醒
 time 规定格式
 flage th 帖子回复
 pl 评论提醒
 gz 关注提醒
 */

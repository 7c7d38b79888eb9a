/*
 * One comment: user ids, header image, text and time.
 */
package com.belvenix.response;

public class MyShowCommentListData {
	public String uid;
	public String username;
	public String nickname;
	public String headerimg;
	public String message;
	public String dateline;
}

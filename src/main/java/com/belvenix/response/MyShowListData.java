/*
 * Serializable post: ids, subject, text, image, video and flvurl, author fields, time, and like
 * and comment counts as strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MyShowListData implements Serializable {
	public String tid;
	public String fid;
	public String uid;
	public String subject;
	public String message;
	public String image;
	public String video;
	public String flvurl;
	public String username;
	public String nickname;
	public String headerimg;
	public String dateline;
	public String likecount;
	public String commentcount;
}

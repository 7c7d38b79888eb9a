/*
 * Serializable nested comment record; every field is a String, and instances appear in
 * MBDF_GentiePost.fpinglun and Huifu_SubComment.data.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_SubComment implements Serializable{

	public String tid;
	public String pid;
	public String author;
	public String authorid;
	public String ip;
	public String dateline;
	public String message;
	public String target;
	public String nickname;
	public String target_id;
	public String addtime;
	public String fpid;
}

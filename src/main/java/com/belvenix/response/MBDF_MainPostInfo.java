/*
 * Serializable main post record; shares most fields with MBDF_GentiePost but adds flage and
 * isliked and lacks floor, subcommenttotal and fpinglun.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_MainPostInfo implements Serializable{
	public String tid;
	public String pid;
	public String fid;
	public String dateline;
	public String subject;
	public String author;
	public String message;
	public String nickname;
	public String[] imgurl;
	public String addtime;
	public String avatar;
	public String authorid;
	public String flage;
	public String isliked;
}

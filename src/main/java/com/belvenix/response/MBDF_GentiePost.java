/*
 * Serializable reply post with author details, an imgurl String array and nested MBDF_SubComment
 * entries.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_GentiePost implements Serializable{
	public String tid;
	public String pid;
	public String fid;
	public String dateline;
	public String subject;
	public String author;
	public String message;
	public String nickname;
	public String avatar;
	public String authorid;
	public String[] imgurl;
	public String addtime;
	public String floor;
	public String subcommenttotal;
	/**
	 * Nested MBDF_SubComment array; stays null if never assigned, so check before iterating.
	 */
	public MBDF_SubComment[] fpinglun;
}

/*
 * One message: sender, note, time, link and status strings plus an integer type.
 */
package com.belvenix.response;

public class MyMessageData {
	public String nid;
	public String author;
	public String authorid;
	public String nickname;
	public String note;
	public String dateline;
	public String content_type;
	public String from_link;
	public String status;
	public int type;
}

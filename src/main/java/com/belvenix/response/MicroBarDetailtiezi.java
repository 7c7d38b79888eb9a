/*
 * Post entry whose imgUrl uses C-style array syntax, so it is a String array like String[] imgUrl.
 */
package com.belvenix.response;

public class MicroBarDetailtiezi {

	public String tid;
	public String username;
	public String title;
	public String zan;
	public String time;
	public String message;
	public String uid;
	public String nickname;

	public String pinlun;
	public String imgUrl[];
	public String userUrl;
}

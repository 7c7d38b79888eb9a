/*
 * One liker: user ids, header image and an is_friend flag.
 */
package com.belvenix.response;

public class MyShowLikeListData {
	public String uid;
	public String username;
	public String nickname;
	public String headerimg;
	public String is_friend;
}

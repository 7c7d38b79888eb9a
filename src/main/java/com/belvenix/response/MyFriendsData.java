/*
 * One friend: id, names, avatar, time and message count strings.
 */
package com.belvenix.response;

public class MyFriendsData {
	public String fuid;
	public String fusername;
	public String nickname;
	public String avatar;
	public String dateline;
	public String messagenum;
}

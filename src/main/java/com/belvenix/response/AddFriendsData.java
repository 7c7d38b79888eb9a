/*
 * One user found: id, names, avatar and an is_friend flag string.
 */
package com.belvenix.response;

public class AddFriendsData {
	public String fuid;
	public String username;
	public String nickname;
	public String avatar;
	public String is_friend;
}

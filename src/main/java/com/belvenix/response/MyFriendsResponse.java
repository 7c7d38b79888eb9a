/*
 * A page of MyFriendsData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyFriendsResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyFriendsData[] data;
}

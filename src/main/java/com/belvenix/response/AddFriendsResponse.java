/*
 * Status, message and an array of AddFriendsData users.
 */
package com.belvenix.response;

public class AddFriendsResponse {
	public String status;
	public String message;
	public AddFriendsData[] data;
}

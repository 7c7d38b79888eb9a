/*
 * Only status and message of the mutual add-friend answer.
 */
package com.belvenix.response;

public class AddFriendEachother {
	public String status;
	public String message;
}

/*
 * Only status and message, for rejecting a friend request.
 */
package com.belvenix.response;

public class RejectFriendRespon {
	public String status;
	public String message;
}

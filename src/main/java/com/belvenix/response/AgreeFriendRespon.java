/*
 * Only status and message, for accepting a friend request.
 */
package com.belvenix.response;

public class AgreeFriendRespon {
	public String status;
	public String message;
}

/*
 * Status, message and the invitation code in data.
 */
package com.belvenix.response;

public class InviteFriendResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String invitation_code;
	}
}

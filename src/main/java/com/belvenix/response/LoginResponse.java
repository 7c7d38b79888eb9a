/*
 * Status, message and the logged-in user's uid, username, mobile and nickname.
 */
package com.belvenix.response;

public class LoginResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String uid;
		public String username;
		public String mobile;
		public String nickname;
	}
}

/*
 * Status, message and the avatar string in data.
 */
package com.belvenix.response;

public class UserHeadResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String avatar;
	}
}

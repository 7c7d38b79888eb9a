/*
 * Status, message and data with a newcomment string.
 */
package com.belvenix.response;

public class MyReplyResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String newcomment;
	}
}

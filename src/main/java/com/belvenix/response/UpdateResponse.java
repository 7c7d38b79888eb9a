/*
 * Status, message and data with vercode and downurl strings.
 */
package com.belvenix.response;

public class UpdateResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String vercode;
		public String downurl;
	}
}

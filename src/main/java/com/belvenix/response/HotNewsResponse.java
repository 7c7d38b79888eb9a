/*
 * Status, message and data with a title and localurl.
 */
package com.belvenix.response;

public class HotNewsResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String title;
		public String localurl;
	}
}

/*
 * A page of chat messages: PagerInfo info plus sender, avatar, time and text per Data.
 */
package com.belvenix.response;

public class ChatResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public Data[] data;

	public static class Data {
		public String fromuid;
		public String fromusername;
		public String avatar;
		public String dateline;
		public String message;
	}
}

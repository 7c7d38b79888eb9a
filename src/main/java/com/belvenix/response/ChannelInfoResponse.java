/*
 * Status, message and channel groups, each with name, picture and child channels (name, flag).
 */
package com.belvenix.response;

public class ChannelInfoResponse {
	public String status;
	public String message;
	public Group[] data;

	public static class Group {
		public String gname;
		public String pic;
		public Child[] child;
	}

	public static class Child {
		public String cname;
		public String cflag;
	}
}

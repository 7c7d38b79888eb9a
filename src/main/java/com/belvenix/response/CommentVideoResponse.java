/*
 * Status, message and data with encode_file and image strings.
 */
package com.belvenix.response;

public class CommentVideoResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String encode_file;
		public String image;
	}
}

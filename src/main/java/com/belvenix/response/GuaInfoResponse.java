/*
 * Status, message, content, an integer draw and three named prize tiers.
 */
package com.belvenix.response;

public class GuaInfoResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String content;
		public int draw;
		public Prize first;
		public Prize second;
		public Prize third;
	}

	/**
	 * Holds only the prize name.
	 */
	public static class Prize {
		public String name;
	}
}

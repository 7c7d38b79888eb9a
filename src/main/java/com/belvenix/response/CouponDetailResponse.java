/*
 * Status, message and one coupon's details; price, credit, stock count and stop time all arrive as
 * strings to parse.
 */
package com.belvenix.response;

public class CouponDetailResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String name;
		public String imgurl;
		public String description;
		public String credit;
		public String price;
		public String has_count;
		public String stop_time;
		public String moreurl;
	}
}

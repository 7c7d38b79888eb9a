/*
 * Status, message and one item's detail: name, att, two prices, stock, gettype and isok, get
 * place, area and time, start window, post info, detail_url.
 */
package com.belvenix.response;

public class ShopDetailResponse_V1 {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String name;
		public String att;
		public String ext_price;
		public String real_price;
		public String stock;
		public String gettype;
		public String isok;
		public String getaddr;
		public String getarea;
		public String gettime;
		public String starttimefrom;
		public String starttimeto;
		public String post_info;
		public String detail_url;
	}
}

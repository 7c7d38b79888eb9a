/*
 * Status, message, address and data with contact fields, a credits string and an integer ratio.
 */
package com.belvenix.response;

public class GrouponAddrScoreRespon {
	public String status;
	public String message;
	public String address;
	public Data data;

	public static class Data {
		public String realname;
		public String mobile;
		public String address_zone;
		public String address_street;
		public String credits;
		public int ratio;
	}
}

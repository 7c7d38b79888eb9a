/*
 * Status, message and a has_count string in data.
 */
package com.belvenix.response;

public class ExchangeCouponResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String has_count;
	}
}

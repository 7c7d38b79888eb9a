/*
 * Status, message and total and added credits as strings.
 */
package com.belvenix.response;

public class SignResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String total_credits;
		public String add_credits;
	}
}

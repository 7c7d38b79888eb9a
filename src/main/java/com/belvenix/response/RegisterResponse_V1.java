/*
 * Status, message and data whose userinfo is a single string.
 */
package com.belvenix.response;

public class RegisterResponse_V1 {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String userinfo;
	}
}

/*
 * Status, message and a single MyData object.
 */
package com.belvenix.response;

public class MyDataResponse {
	public String status;
	public String message;
	public MyData data;
}

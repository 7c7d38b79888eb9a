/*
 * Status, message and a single string data value.
 */
package com.belvenix.response;

public class CheckCodeResponse {
	public String status;
	public String message;
	public String data;
}

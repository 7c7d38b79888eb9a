/*
 * A page of MyMessageData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyMessageResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyMessageData[] data;
}

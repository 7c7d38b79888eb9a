/*
 * Status, message and MyShowsData entries, without PagerInfo info.
 */
package com.belvenix.response;

public class MyShowsResponse {
	public String status;
	public String message;
	public MyShowsData[] data;
}

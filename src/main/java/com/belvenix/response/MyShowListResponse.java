/*
 * A page of MyShowListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyShowListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyShowListData[] data;
}

/*
 * A page of GrouponListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class GrouponListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public GrouponListData[] data;
}

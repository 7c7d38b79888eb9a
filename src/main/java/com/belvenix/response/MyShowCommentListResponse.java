/*
 * A page of MyShowCommentListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyShowCommentListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyShowCommentListData[] data;
}

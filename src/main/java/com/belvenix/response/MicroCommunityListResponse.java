/*
 * A page of MicroCommunityListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MicroCommunityListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MicroCommunityListData[] data;
}

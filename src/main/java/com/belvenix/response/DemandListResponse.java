/*
 * A page of DemandListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class DemandListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public DemandListData[] data;
}

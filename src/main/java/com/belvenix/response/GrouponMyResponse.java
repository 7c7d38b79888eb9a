/*
 * A page of MyGrouponData entries with PagerInfo info.
 */
package com.belvenix.response;

public class GrouponMyResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyGrouponData[] data;
}

/*
 * A page of MicroCommunityData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MicroCommunityResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MicroCommunityData[] data;
}

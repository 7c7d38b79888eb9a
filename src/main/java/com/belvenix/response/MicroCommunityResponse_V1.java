/*
 * Status, message and MicroCommunityData_V1 entries, without PagerInfo info.
 */
package com.belvenix.response;

public class MicroCommunityResponse_V1 {
	public String status;
	public String message;
	public MicroCommunityData_V1[] data;
}

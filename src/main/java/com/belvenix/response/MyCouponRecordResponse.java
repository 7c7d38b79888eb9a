/*
 * A page of MyCouponRecordData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyCouponRecordResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyCouponRecordData[] data;
}

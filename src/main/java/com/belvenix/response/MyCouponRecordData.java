/*
 * One owned coupon: name, image, code, end time and status.
 */
package com.belvenix.response;

public class MyCouponRecordData {
	public String name;
	public String imgurl;
	public String code;
	public String end_time;
	public String status;
}

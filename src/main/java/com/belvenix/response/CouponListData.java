/*
 * Serializable coupon record; stock, credit, latitude and longitude are kept as Strings and must
 * be parsed before numeric use.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 *   Description :  优惠券信息JavaBean 
 */
public class CouponListData implements Serializable {
	/**
	 * A fixed id stops the computed default from changing when members change.
	 */
	private static final long serialVersionUID = -4582139136077564854L;
	 public String name;
	 public String stock;
	 public String credit;
	 public String imgurl;
	 public String latitude;
	 public String longitude;
	 public String isok;
	 public String id;
	 public String cid;
}

/*
 * Serializable page of CouponListData with ShopListPageInfo info.
 */
package com.belvenix.response;

import java.io.Serializable;

public class CouponListResponse implements Serializable {
	public String status;
	public String message;
	public ShopListPageInfo info;
	public CouponListData[] data;
}

/*
 * Serializable reply holding two arrays, lpdata of ShopListData_V1 and kqdata of CouponListData,
 * with status and message.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * Description :本地优惠券列表数据的JavaBean
 */
public class ShoppingResponse implements Serializable{
   private static final long serialVersionUID = -4941056161384032062L;
   public String status;
   public String message;
   public ShopListData_V1[] lpdata;
   public CouponListData[] kqdata;
}

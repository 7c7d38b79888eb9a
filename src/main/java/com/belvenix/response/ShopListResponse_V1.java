/*
 * Serializable reply holding ShopListData_V1 items and ShopListPageInfo paging with status and
 * message.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * Description :商铺列表数据的JavaBean
 */
public class ShopListResponse_V1 implements Serializable{
   /**
    * A fixed id stops the computed default from changing when members change.
    */
   private static final long serialVersionUID = -9110603796078071680L;
   public String status;
   public String message;
   public ShopListPageInfo info;
   public ShopListData_V1[] data;
}

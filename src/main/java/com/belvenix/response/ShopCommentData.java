/*
 * Serializable item whose prices and discount text are Strings, so parse prices before comparing
 * or summing.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 *  商铺列表数据JavaBean
 */
public class ShopCommentData implements Serializable {
  public String name;
  public String pic;
  public String unit;
  public String discount_str;
  public String original_price;
  public String present_price;
}

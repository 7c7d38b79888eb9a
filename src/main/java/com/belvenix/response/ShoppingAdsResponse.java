/*
 * Reply wrapping one ShoppingAdsImgData with status and message Strings.
 */
package com.belvenix.response;

public class ShoppingAdsResponse {
  public String status;
  public String message;
  public ShoppingAdsImgData data;
}

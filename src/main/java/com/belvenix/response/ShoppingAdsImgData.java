/*
 * Wrapper around one String array, imgUrl, which stays null if never assigned.
 */
package com.belvenix.response;

public class ShoppingAdsImgData {
   public String[] imgUrl;
}

/*
 * Status, message, a code string and one ShopDetailBuyData.
 */
package com.belvenix.response;

public class ShopDetailBuyResponse {
	public String status;
	public String message;
	public String code;
	public ShopDetailBuyData data;
}

/*
 * Status, message, ShopListPageInfo info and ShopListItemInfo items.
 */
package com.belvenix.response;

public class ShopListResponse {
	public String status;
	public String message;
	public ShopListPageInfo info;
	public ShopListItemInfo[] data;
}

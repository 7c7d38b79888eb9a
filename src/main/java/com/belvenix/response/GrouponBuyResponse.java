/*
 * Status, message and a single GrouponBuyData result.
 */
package com.belvenix.response;

public class GrouponBuyResponse {
	public String status;
	public String message;
	public GrouponBuyData data;
}

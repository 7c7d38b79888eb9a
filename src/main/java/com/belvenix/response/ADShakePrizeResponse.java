/*
 * Status, message and an array of ADShakePrizeData prizes.
 */
package com.belvenix.response;

public class ADShakePrizeResponse {
	public String status;
	public String message;
	public ADShakePrizeData[] data;
}

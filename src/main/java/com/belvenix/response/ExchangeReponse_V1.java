/*
 * Only status and message of an exchange request.
 */
package com.belvenix.response;

public class ExchangeReponse_V1 {
	public String status;
	public String message;
}

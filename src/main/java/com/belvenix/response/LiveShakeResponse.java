/*
 * Only status and message strings.
 */
package com.belvenix.response;

public class LiveShakeResponse {
	public String status;
	public String message;
}

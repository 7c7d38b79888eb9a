/*
 * Carries only the status and message strings of the answer.
 */
package com.belvenix.response;

public class GuaResultResponse {
	public String status;
	public String message;
}

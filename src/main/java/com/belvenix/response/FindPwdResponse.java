/*
 * Only status and message of a password recovery request.
 */
package com.belvenix.response;

public class FindPwdResponse {
	public String status;
	public String message;
}

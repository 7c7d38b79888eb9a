/*
 * Only status and message of a registration.
 */
package com.belvenix.response;

public class RegisterResponse {
	public String status;
	public String message;
}

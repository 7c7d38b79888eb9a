/*
 * Only status and message of a share request.
 */
package com.belvenix.response;

public class ShareResponse {
	public String status;
	public String message;
}

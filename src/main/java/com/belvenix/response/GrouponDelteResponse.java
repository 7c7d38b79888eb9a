/*
 * Only status and message of a delete request.
 */
package com.belvenix.response;

public class GrouponDelteResponse {
	public String status;
	public String message;
}

/*
 * Only status and message of a like request.
 */
package com.belvenix.response;

public class LikeResponse {
	public String status;
	public String message;
}

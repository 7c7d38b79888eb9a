/*
 * Only status and message of a posted reply.
 */
package com.belvenix.response;

public class ReplyResponse {
	public String status;
	public String message;
}

/*
 * Same two fields as TVResponse: status and message.
 */
package com.belvenix.response;

public class TVResponse_V1 {
	public String status;
	public String message;
}

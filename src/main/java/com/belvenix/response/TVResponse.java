/*
 * Only status and message strings.
 */
package com.belvenix.response;

public class TVResponse {
	public String status;
	public String message;
}

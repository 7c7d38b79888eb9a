/*
 * A page of JoinData entries with PagerInfo info.
 */
package com.belvenix.response;

public class JoinResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public JoinData[] data;
}

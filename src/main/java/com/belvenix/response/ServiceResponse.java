/*
 * Status, message and ServiceData entries, without PagerInfo info.
 */
package com.belvenix.response;

public class ServiceResponse {
	public String status;
	public String message;
	public ServiceData[] data;
}

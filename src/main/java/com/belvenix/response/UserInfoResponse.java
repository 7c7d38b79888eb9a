/*
 * Status, message and a single UserInfoData object.
 */
package com.belvenix.response;

public class UserInfoResponse {
	public String status;
	public String message;
	public UserInfoData data;
}

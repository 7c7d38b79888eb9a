/*
 * Reply holding a MoreMicro_oneData array with status and message Strings.
 */
package com.belvenix.response;

public class MoreMicro_oneResponse {

	public MoreMicro_oneData[] data;
	public String status;
	public String message;
}

/*
 * Reply holding a MoreMicro_twoData array with status and message Strings.
 */
package com.belvenix.response;

public class MoreMicro_twoResponse {
	public MoreMicro_twoData[] data;
	public String status;
	public String message;

}

/*
 * A page of CompereData entries, same shape as GoldenProgramResponse.
 */
package com.belvenix.response;

public class ProgramInfoResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public CompereData[] data;
}

/*
 * A page of CompereData entries with PagerInfo info.
 */
package com.belvenix.response;

public class GoldenProgramResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public CompereData[] data;
}

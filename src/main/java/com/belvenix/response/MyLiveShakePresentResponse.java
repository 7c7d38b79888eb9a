/*
 * A page of MyLiveShakePresentData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyLiveShakePresentResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyLiveShakePresentData[] data;
}

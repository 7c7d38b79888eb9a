/*
 * A page of MyScoreRecordData entries with PagerInfo info.
 */
package com.belvenix.response;

public class MyScoreRecordResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public MyScoreRecordData[] data;
}

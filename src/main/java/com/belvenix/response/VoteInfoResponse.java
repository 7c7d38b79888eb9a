/*
 * A page of VoteData entries with PagerInfo info.
 */
package com.belvenix.response;

public class VoteInfoResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public VoteData[] data;
}

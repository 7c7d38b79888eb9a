/*
 * A page of ProgramSuggestionListData entries with PagerInfo info.
 */
package com.belvenix.response;

public class ProgramSuggestionListResponse {
	public String status;
	public String message;
	public PagerInfo info;
	public ProgramSuggestionListData[] data;
}

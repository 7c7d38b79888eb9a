/*
 * One suggestion: tid, fid, title, image and time strings.
 */
package com.belvenix.response;

public class ProgramSuggestionListData {
	public String tid;
	public String fid;
	public String title;
	public String image;
	public String dateline;
}

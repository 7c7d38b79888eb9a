/*
 * One score record: type, content, score and time strings.
 */
package com.belvenix.response;

public class MyScoreRecordData {
	public String type;
	public String content;
	public String score;
	public String dateline;
}

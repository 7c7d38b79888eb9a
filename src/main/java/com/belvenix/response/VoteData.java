/*
 * One vote entry: title and link content.
 */
package com.belvenix.response;

public class VoteData {
	public String title;
	public String link_content;
}

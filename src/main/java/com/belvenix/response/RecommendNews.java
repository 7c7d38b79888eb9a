/*
 * One recommendation: title, image and link content.
 */
package com.belvenix.response;

public class RecommendNews {
	public String title;
	public String img;
	public String link_content;
}

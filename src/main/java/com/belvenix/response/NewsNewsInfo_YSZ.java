/*
 * Serializable news entry; isVideo is an int defaulting to 0 if unset, while the other five fields
 * are Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 本地新闻
 */
public class NewsNewsInfo_YSZ implements Serializable{
	public int isVideo;
	public String link_content;
	public String img;
	public String description;
	public String title;
	public String newid;
}

/*
 * Serializable slide entry of five Strings, held in NewsData_YSZ.lunbo.
 */
package com.belvenix.response;

import java.io.Serializable;

public class NewsLunboInfo_YSZ implements Serializable{
	public String link_content;
	public String img;
	public String title;
	 public String tid;
	public String linktype;
}

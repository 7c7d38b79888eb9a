package com.belvenix.net.dto;

import java.io.Serializable;

/** A notice of the roll: opens out_url, or the article tid when out_url is "". */
public class ActivityDto implements Serializable {
	public String title;
	public String tid;
	public String link_content;
	public String out_url;
}

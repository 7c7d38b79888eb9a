/*
 * Serializable home entry: id, title, cover image, out_url, channel label.
 */
package com.belvenix.response;

import java.io.Serializable;

public class FirstHomePageData implements Serializable {
	public String id;
	public String title;
	public String index_img;
	public String out_url;
	public String channel_label;
}

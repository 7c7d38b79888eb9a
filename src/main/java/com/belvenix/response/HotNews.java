/*
 * Serializable news entry: numeric id, title, description, image, maid, out_url, channel label.
 */
package com.belvenix.response;

import java.io.Serializable;

public class HotNews implements Serializable {
	public long id;
	public String title;
	public String description;
	public String index_img;
	public String maid;
	public String out_url;
	public String channel_label;
}

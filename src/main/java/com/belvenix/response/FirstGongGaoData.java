/*
 * Serializable notice: id, title, out_url and channel label strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class FirstGongGaoData implements Serializable {
	public String id;
	public String title;
	public String out_url;
	public String channel_label;
}

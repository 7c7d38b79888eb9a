/*
 * Serializable notice entry with id, title, out_url and linktype, all Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 公告
 */
public class GongGaoData implements Serializable{
	public String id;
	public String title;
	public String out_url;
	public String linktype;
}

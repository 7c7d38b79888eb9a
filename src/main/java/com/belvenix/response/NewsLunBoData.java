/*
 * Serializable slide entry with the same five String fields as NewsLunboInfo_YSZ.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 原生新闻 头部轮播图根据头部数据
 */
public class NewsLunBoData implements Serializable {

	public String link_content;
	public String img;
	public String title;
	public String tid;
	public String linktype;
}

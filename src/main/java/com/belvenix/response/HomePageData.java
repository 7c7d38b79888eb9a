package com.belvenix.response;

import java.io.Serializable;

/**
 * 首页数据
 */
public class HomePageData implements Serializable {
	/**
	 * id
	 */
	public String id;
	/**
	 * 图片Url
	 */
	public String img;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 链接类型
	 */
	public String linktype;
	/**
	 * URL
	 */
	public String out_url;
}

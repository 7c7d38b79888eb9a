package com.belvenix.response;

import java.io.Serializable;

/**
 * 首页轮播图数据
 */
public class Banner implements Serializable{
	/**
	 * 图片Url
	 */
	public String imgUrl;
	/**
	 * url
	 */
	public String url;
	/**
	 * 分类ID
	 */
	public String fid;
	/**
	 * 帖子id
	 */
	public String tid;
}

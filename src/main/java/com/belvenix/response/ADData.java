package com.belvenix.response;

import java.io.Serializable;

/**
 * 广告
 */
public class ADData implements Serializable {
	/**
	 * 图片Url
	 */
	public String image;
	/**
	 * URL
	 */
	public String url;
}

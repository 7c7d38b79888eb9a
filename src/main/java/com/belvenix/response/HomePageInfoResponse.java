package com.belvenix.response;

import java.io.Serializable;

/**
 * 首页
 */
public class HomePageInfoResponse implements Serializable {
	/**
	 * 状态码
	 */
	public String status;
	/**
	 * 数据内容
	 */
	public String message;
	/**
	 * 轮播图信息列表
	 */
	public HomePageData[] data;
	/**
	 * 功能模块列表
	 */
	public HomePageTheme[] theme;
	/**
	 * 公告列表
	 */
	public GongGaoData[] gonggao;

	/**
	 * 广告列表
	 */
	public ADData[] ad;
}

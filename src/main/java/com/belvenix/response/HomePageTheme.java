package com.belvenix.response;

import java.io.Serializable;

/**
 * 首页功能模块的信息
 */
public class HomePageTheme implements Serializable {
	/**
	 * 对应功能的名称
	 */
	public String title;
	/**
	 * 对应功能的Icon
	 */
	public String img;
	/**
	 * 可以点后相应编号的模块
	 */
	public int area;
	/**
	 * 功能按钮编号 1-9
	 */
	public int func;
}

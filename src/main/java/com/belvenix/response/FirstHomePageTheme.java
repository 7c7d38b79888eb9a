package com.belvenix.response;

import java.io.Serializable;

/**
 * 当地生活第一次访问获取的类别
 */
public class FirstHomePageTheme implements Serializable {
	/**
	 * 可以点后相应编号的模块
	 */
	public int area;
	/**
	 * 功能按钮编号 1-9
	 */
	public int func;
	/**
	 * 图片
	 */
	public String img;
}

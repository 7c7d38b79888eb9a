package com.belvenix.response;

/**
 * 分页信息
 * 
 * 
 */
public class PagerInfo {
	/**
	 * 当前页码
	 */
	public int page;
	/**
	 * 每页的条目
	 */
	public int perpage;
	/**
	 * 数据的总数
	 */
	public int count;
	/**
	 * 当前页的数据条数
	 */
	public  int num;
}

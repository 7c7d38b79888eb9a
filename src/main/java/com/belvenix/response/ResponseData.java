/*
 * Holder of three String fields, key, value and id; not Serializable.
 */
package com.belvenix.response;

public class ResponseData {

	/**
	 *第一次请求的时编号
	 */
	public String        key;
	/**
	 * 第一次请求后得到的动态编号
	 */
	public String        value;
	/**
	 * 第三个请求中的个性化编号
	 */
	public String        id;
}

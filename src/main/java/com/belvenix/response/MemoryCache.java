/*
 * Row of the request cache: key can only be set here, value read and set, and id is private with
 * no accessor.
 */
package com.belvenix.response;

/**
 * 网络请求的缓存（DbUtils表）：key为请求，value为返回内容
 */
public class MemoryCache {
	private int id;
	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

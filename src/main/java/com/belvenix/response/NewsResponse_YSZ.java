/*
 * Serializable reply nesting NewsData_YSZ content and NewsInfo_YSZ paging with status and message.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 原生新闻的Response
 */
public class NewsResponse_YSZ implements Serializable{
	public NewsData_YSZ data;
	public NewsInfo_YSZ info;
	public String message;
	public String status;
}

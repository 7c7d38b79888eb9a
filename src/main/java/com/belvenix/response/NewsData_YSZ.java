/*
 * Serializable container of two arrays, lunbo and news, each null if never assigned.
 */
package com.belvenix.response;

import java.io.Serializable;

public class NewsData_YSZ implements Serializable{
	public NewsLunboInfo_YSZ[] lunbo;
	public NewsNewsInfo_YSZ[] news;
}

/*
 * Serializable paging block with all four fields as ints.
 */
package com.belvenix.response;

import java.io.Serializable;

public class NewsInfo_YSZ implements Serializable{
	public int count;
	public int page;
	public int perpage;
	public int num;
}

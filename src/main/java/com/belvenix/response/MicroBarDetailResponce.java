/*
 * Reply bundling one MicroBarDetailData, arrays of MicroBarDetailzhiding and MicroBarDetailtiezi,
 * and PagerInfo paging.
 */
package com.belvenix.response;

public class MicroBarDetailResponce {
	public String status;
	public String message;
	public MicroBarDetailData data;
	public MicroBarDetailzhiding[] Weiba_zhidin;
	public MicroBarDetailtiezi[] Weiba_tiezi;
	public PagerInfo info;
}

/*
 * Serializable reply with status and message plus five arrays; any array left unassigned stays
 * null, so check before iterating.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 当地生活第一次访问的Response
 */
public class FirstPageResponse implements Serializable {

	public String status;
	public String message;

	public FirstHomePageData[] lunbo;
	public FirstHomePageTheme[] local_func;
	public FirstGongGaoData[] gonggao;
	public HotNews[] news;
	public HuDong[] huodong;
}

/*
 * Serializable list item: tid, name, att, two prices, number, gettype, getaddr, gettime,
 * starttimeto, post info and detail_url strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ShopListItemInfo implements Serializable {
	public String tid;
	public String name;
	public String att;
	public String ext_price;
	public String real_price;
	public String number;
	public String gettype;
	public String getaddr;
	public String gettime;
	public String starttimeto;
	public String post_info;
	public String detail_url;
}

/*
 * One group-buy list entry: ids, name, image, prices, order count.
 */
package com.belvenix.response;

public class GrouponListData {
	public String group_id;
	public String goods_name;
	public String default_image;
	public String price;
	public String group_price;
	public String ordercount;
}

/*
 * Serializable order record with a nested MyGrouponSpec array; totalprice, credits and orderstate
 * are Strings and need parsing for arithmetic or comparison.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MyGrouponData implements Serializable{

	public MyGrouponSpec[] spec_quantity;
	public String payment_name;
	public String payment_code;
	public String payment_url;
	public String default_image;
	public String order_no;
	public String totalprice;
	public String goods_name;
	public String add_time;
	public String statedesc;
	public String orderstate;
	public String credits;
	public String payment_id;
}

/*
 * Serializable list entry: tid, name, att, price, stock, gettype and isok strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ShopListData_V1 implements Serializable {
	public String tid;
	public String name;
	public String att;
	public String ext_price;
	public String stock;
	public String gettype;
	public String isok;
}

/*
 * Serializable: item name, user credits, price and mail address.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ShopDetailBuyData implements Serializable {
	public String name;
	public String user_credits;
	public String ext_price;
	public String mail_addr;
}

/*
 * One exchange record: tid, name, image, price and post status.
 */
package com.belvenix.response;

public class ExchangeRecordData_V1 {
	public String tid;
	public String name;
	public String image;
	public String cur_price;
	public String poststatus;
}

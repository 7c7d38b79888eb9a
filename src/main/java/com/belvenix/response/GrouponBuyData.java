/*
 * Serializable purchase reply; is_payment is an int while error_code is a String.
 */
package com.belvenix.response;

import java.io.Serializable;

public class GrouponBuyData implements Serializable{
	public String order_no;
	public String payment_url;
	public int is_payment;
	public String error_code;
}

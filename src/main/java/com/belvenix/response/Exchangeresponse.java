/*
 * Unlike its siblings: numeric code and rest_num, plus an op_token string.
 */
package com.belvenix.response;

public class Exchangeresponse {
	public String status;
	public int code;
	public int rest_num;
	public String op_token;
}

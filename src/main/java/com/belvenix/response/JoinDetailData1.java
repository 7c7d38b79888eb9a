/*
 * Serializable detail variant with capitalized field names; Position nests JoinDetailDataPos1,
 * whose X and Y are Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinDetailData1 implements Serializable{

	public String Uid;
	public String Subject;
	public String Credit;
	public String imgUrl;
	public String ImgAid;
	public String StartTime;
	public String EndTime;
	public String Addr;
	/**
	 * PeopleNum, count and readnum are Strings and need parsing before arithmetic.
	 */
	public String PeopleNum;
	public JoinDetailDataPos1 Position;
	public String readnum;
	public String count;
	public String message;
	public String messageurl;
	public String UserName;
	public String CreateTime;
	public String Free;
	public String Status;
}

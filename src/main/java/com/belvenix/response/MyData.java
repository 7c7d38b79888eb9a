/*
 * Serializable profile record; every field is a String except sex, an int that defaults to 0 when
 * never set.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 我的
 * 
 * 
 */
public class MyData implements Serializable {
	public String blood_type;
	public String birthday;
	public String height;

	public String mail;

	public String oneword;
	public String interest;
	public String realname;
	public String nickname;
	public String place;
	public String school;
	public String star;
	public String job;
	public String age;

	public int sex;

	public String weight;

}

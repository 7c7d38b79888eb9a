package com.belvenix.response;

import java.io.Serializable;

/**
 * Serializable item whose imgUrl is an int, unlike the String imgUrl fields elsewhere.
 */
public class GroupItemResponse implements Serializable{
	public int imgUrl;
	public String title;
	public String address;
	public String introduction;
}

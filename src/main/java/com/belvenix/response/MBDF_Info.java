/*
 * Serializable paging block; unlike the similar info classes here, count is an int.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_Info implements Serializable{
	public int count;
	public int page;
	public int perpage;
	public int num;
}

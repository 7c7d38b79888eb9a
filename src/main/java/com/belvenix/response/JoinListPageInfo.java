/*
 * Serializable paging block; count is a String while page, perpage and num are ints.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinListPageInfo implements Serializable {

	public int page;
	public int perpage;
	public String count;
	public int num;

}

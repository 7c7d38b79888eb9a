/*
 * Serializable paging block; count is a String and the other three fields are ints.
 */
package com.belvenix.response;

import java.io.Serializable;

public class RollResponseInfo implements Serializable {

	public int page;
	public int perpage;
	public String count;
	public int num;

}

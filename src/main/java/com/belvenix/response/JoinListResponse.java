/*
 * Serializable reply pairing a JoinListData array with a JoinListPageInfo paging block.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinListResponse implements Serializable{
	
	public String status;
	public String message;
	public JoinListData[] data;
	public JoinListPageInfo info;

}

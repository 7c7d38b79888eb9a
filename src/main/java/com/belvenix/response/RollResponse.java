/*
 * Serializable reply combining RecommendPic banner entries, ActivityListData items and
 * RollResponseInfo paging.
 */
package com.belvenix.response;

import java.io.Serializable;

public class RollResponse implements Serializable {
	public String status;
	public String message;
	public RecommendPic[] banner;
	public ActivityListData[] data;
	public RollResponseInfo info;
}

/*
 * Serializable list entry pairing tid, subject and views with a nested DemandVideoInfo.
 */
package com.belvenix.response;

import java.io.Serializable;

public class DemandListData implements Serializable {

	public String tid;
	public String subject;
	public String views;
	public DemandVideoInfo	video_info;

}

/*
 * Serializable nested object of two String fields, embedded in DemandListData as video_info.
 */
package com.belvenix.response;

import java.io.Serializable;

public class DemandVideoInfo implements Serializable{
	
	public String i;
	public String v;

}

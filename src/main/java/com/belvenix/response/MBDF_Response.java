/*
 * Serializable reply combining one MBDF_MainPostInfo, an MBDF_GentiePost array in pinlun, and
 * MBDF_Info paging.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_Response implements Serializable{

	public MBDF_MainPostInfo data;
	public MBDF_GentiePost[] pinlun;
	public MBDF_Info info;
	public String status;
	public String message;
}

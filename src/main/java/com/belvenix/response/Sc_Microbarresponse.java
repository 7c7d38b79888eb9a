/*
 * Reply holding Sc_MicrobarData and Sc_MicrobarWeiBa arrays with PagerInfo paging.
 */
package com.belvenix.response;

public class Sc_Microbarresponse {
	public String status;
	public String message;
	public Sc_MicrobarData[] data;
	public Sc_MicrobarWeiBa[] Weiba;
	public PagerInfo info;
	}

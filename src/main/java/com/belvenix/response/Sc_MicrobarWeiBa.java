/*
 * Entry of fid, gid, imgUrl and name Strings, held in Sc_Microbarresponse.Weiba.
 */
package com.belvenix.response;

public class Sc_MicrobarWeiBa {

	public String fid;
	public String gid;
	public String imgUrl;
	public String name;
}

/*
 * Entry of nine String fields, including count and huifu, held in Sc_Microbarresponse.data.
 */
package com.belvenix.response;

public class Sc_MicrobarData {
	public String fid;
	public String gid;
	public String huifu;
	public String tid;
	public String title;
	public String imgUrl;
	public String count;
	public String message;
	public String name;
}

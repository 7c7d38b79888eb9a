/*
 * Entry of five String fields, listed in MoreMicro_twoResponse.data.
 */
package com.belvenix.response;

public class MoreMicro_twoData {
	public String weiba_name;
    public String imgUrl;
    public String fid;
    public String Tnum;
    public String gzid;
}

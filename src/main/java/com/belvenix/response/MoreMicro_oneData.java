/*
 * Pair of gid and name Strings, listed in MoreMicro_oneResponse.data.
 */
package com.belvenix.response;

public class MoreMicro_oneData {
	public String gid;
	public String name;

}

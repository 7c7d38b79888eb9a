/*
 * Serializable signup list entry holding Uid, create_time, avatar and username, all Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinListData implements Serializable{
	
	public String Uid;
	public String create_time;
	public String avatar;
	public String username;

}

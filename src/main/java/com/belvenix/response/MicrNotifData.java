/*
 * Notification entry of eight String fields, held in MicrNotifResponse.data; not Serializable.
 */
package com.belvenix.response;

public class MicrNotifData {

	public String myusername;
	public String Weibatitle;
	public String uid;
	public String username;
	public String imgUrl;
	public String pinlunmessage;
	public String time;
	public String yuantie;
}

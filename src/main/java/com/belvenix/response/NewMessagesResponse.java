/*
 * Serializable message entry of six String fields, held as items of NewMessage.data.
 */
package com.belvenix.response;

import java.io.Serializable;

public class NewMessagesResponse implements Serializable {

	public String Status;
	public String message;
	public String time;
	public String username;
	public String url;
	public String content;
}

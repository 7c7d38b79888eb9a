/*
 * Serializable reply where msgNum is an int, data holds NewMessagesResponse entries and info holds
 * paging.
 */
package com.belvenix.response;

import java.io.Serializable;

public class NewMessage implements Serializable {
	
    public String Status;
	public String message;
	public int msgNum;
	public NewMessageInfo info;
    public NewMessagesResponse[] data;


}

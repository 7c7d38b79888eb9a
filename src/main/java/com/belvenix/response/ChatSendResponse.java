/*
 * Reuses ChatResponse.Data for the messages returned after sending.
 */
package com.belvenix.response;

public class ChatSendResponse {
	public String status;
	public String message;
	public ChatResponse.Data[] data;
}

/*
 * Only status and message for the posted video comment.
 */
package com.belvenix.response;

public class CommentVideoMSGResponse {
	public String status;
	public String message;
}

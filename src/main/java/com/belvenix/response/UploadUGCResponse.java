/*
 * Only status and message of an upload.
 */
package com.belvenix.response;

public class UploadUGCResponse {
	public String status;
	public String message;
}

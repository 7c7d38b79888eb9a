package com.belvenix.base;

/** The frame of the community server's answers: status "ok", or a message saying why not. */
public class BaseResponse {
	public String status;
	public String message;
}

package com.belvenix.net.response.base;

import java.io.Serializable;

/** The frame of every answer of the news/TV server. */
public class Response implements Serializable {
	public int status;
	public String message;
}

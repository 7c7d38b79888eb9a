package com.belvenix.net.response;

import com.belvenix.net.response.base.Response;

/** A live channel: the stream address is liveUrl followed by liveName. */
public class LiveResponse extends Response {
	public String liveUrl;
	public String liveName;

	public String getLiveUrl() {
		return liveUrl;
	}

	public String getLiveName() {
		return liveName;
	}
}

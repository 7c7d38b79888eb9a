/*
 * A Response frame whose data is one plain string.
 */
package com.belvenix.net.response;

import com.belvenix.net.response.base.Response;

public class SingleStringResponse extends Response {
	public String data;

	public String getData() {
		return data;
	}
}

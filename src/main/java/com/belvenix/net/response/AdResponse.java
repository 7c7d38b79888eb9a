/*
 * Response frame plus splash image and duration, kept as text.
 */
package com.belvenix.net.response;

import com.belvenix.net.response.base.Response;

/** The splash advertisement. */
public class AdResponse extends Response {
	public String image;
	/** seconds */
	public String duration;
}

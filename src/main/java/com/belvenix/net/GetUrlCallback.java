/*
 * Single-method callback that receives a URL string once one is available.
 */
package com.belvenix.net;

public interface GetUrlCallback {
	 void success(String url);
}

/*
 * A process-wide session token, empty until some code assigns it.
 */
package com.belvenix.util;

public class SessionState {
	public static String sessionToken = "";
}

/*
 * Serializable reply carrying only message and status Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class PraiseResonse implements Serializable {
	public String message;
	public String status;
}

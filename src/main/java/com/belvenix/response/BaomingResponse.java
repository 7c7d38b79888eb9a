/*
 * Serializable reply carrying only a status String and a message String.
 */
package com.belvenix.response;

import java.io.Serializable;

public class BaomingResponse implements Serializable{
	public String status;
	public String message;

}

/*
 * Serializable spec text with its quantity string.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MyGrouponSpec implements Serializable {
	public String spec;
	public String qty;
}

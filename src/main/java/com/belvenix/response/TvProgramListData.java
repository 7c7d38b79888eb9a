/*
 * Serializable entry of two Strings, imageUrl and name, with a fixed serialVersionUID.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 *  电视台JavaBean类
 */
public class TvProgramListData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageUrl;
	public String name;
}

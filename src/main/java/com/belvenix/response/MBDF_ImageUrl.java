/*
 * Serializable wrapper around a single imageUrl String.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_ImageUrl implements Serializable{
	public String imageUrl;

}

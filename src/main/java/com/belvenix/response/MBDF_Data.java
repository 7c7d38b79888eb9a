/*
 * Serializable container pairing one MBDF_MainPostInfo with an array of MBDF_GentiePost entries.
 */
package com.belvenix.response;

import java.io.Serializable;

public class MBDF_Data implements Serializable{
	public MBDF_GentiePost[] gentiepost;
	public MBDF_MainPostInfo mainpost;
}

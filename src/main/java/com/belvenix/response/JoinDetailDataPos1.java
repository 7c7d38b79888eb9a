/*
 * Serializable coordinate pair; X and Y are Strings, so parse them before numeric use.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinDetailDataPos1 implements Serializable{
	
	public String X;
	public String Y;

}

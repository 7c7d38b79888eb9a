/*
 * Serializable reply wrapping one JoinDetailData1 with status and message Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinDetailResponse1 implements Serializable{

	public String status;
	public String message;
	public JoinDetailData1 data;
}

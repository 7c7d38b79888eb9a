/*
 * Integer add_score but string total_score, alongside status and message.
 */
package com.belvenix.response;

public class ShakeScoreResponse {
	public String status;
	public String message;
	public int add_score;
	public String total_score;
}

/*
 * One prize: image, level, name and count, all as strings.
 */
package com.belvenix.response;

public class ADShakePrizeData {
	public String img;
	public String level;
	public String prize_name;
	public String num;
}

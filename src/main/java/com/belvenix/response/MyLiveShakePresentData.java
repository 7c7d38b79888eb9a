/*
 * One won prize: task, prize, level, image, time, delivery status.
 */
package com.belvenix.response;

public class MyLiveShakePresentData {
	public String task_name;
	public String prize_name;
	public String level;
	public String img;
	public String create_time;
	public String delivery_status;
}

/*
 * One task entry: id, name, image and its own status.
 */
package com.belvenix.response;

public class ADShakeTaskListResponse {
	public String task_id;
	public String task_name;
	public String task_img;
	public String status;
}

/*
 * Status, message and data holding a task name with its task list.
 */
package com.belvenix.response;

public class ADShakeCheckOutResponse {
	public String status;
	public String message;
	public Data data;

	public static class Data {
		public String task_name;
		public ADShakeTaskListResponse[] list;
	}
}

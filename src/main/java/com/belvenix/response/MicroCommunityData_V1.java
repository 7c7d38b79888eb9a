/*
 * Wraps an array of Program entries, each with fid, title, image.
 */
package com.belvenix.response;

public class MicroCommunityData_V1 {
	public Program[] program;

	public static class Program {
		public String fid;
		public String title;
		public String image;
	}
}

/*
 * One entry: id, title and image strings.
 */
package com.belvenix.response;

public class MicroCommunityData {
	public String id;
	public String title;
	public String image;
}

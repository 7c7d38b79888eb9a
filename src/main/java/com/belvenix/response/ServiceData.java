/*
 * One service entry: key, name, image and link.
 */
package com.belvenix.response;

public class ServiceData {
	public String key;
	public String name;
	public String img;
	public String link;
}

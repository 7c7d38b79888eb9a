/*
 * A news channel's string id and display name, read through getters.
 */
package com.belvenix.net.dto;

import java.io.Serializable;

public class NewsChannelDto implements Serializable {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

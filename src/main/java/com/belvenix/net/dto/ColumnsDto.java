/*
 * An on-demand column (string id, name, cover image); the Vods responses group these per channel.
 */
package com.belvenix.net.dto;

import java.io.Serializable;

public class ColumnsDto implements Serializable {
	public String id;
	public String name;
	public String index_img;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIndex_img() {
		return index_img;
	}
}

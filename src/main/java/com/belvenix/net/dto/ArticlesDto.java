/*
 * One article entry of a list answer: numeric id, title, cover image, media type and description,
 * each read through a plain getter.
 */
package com.belvenix.net.dto;

import java.io.Serializable;

public class ArticlesDto implements Serializable {
	public long id;
	public String title;
	public String index_img;
	public String media_type;
	public String description;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIndex_img() {
		return index_img;
	}

	public String getMedia_type() {
		return media_type;
	}

	public String getDescription() {
		return description;
	}
}

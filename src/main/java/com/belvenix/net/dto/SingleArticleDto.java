/*
 * One article's full detail as SingleArticleResponse lists it: title, description, body content,
 * video stream and share address, all strings read through getters.
 */
package com.belvenix.net.dto;

import java.io.Serializable;

public class SingleArticleDto implements Serializable {
	public String title;
	public String description;
	public String content;
	/** the video stream, empty when the article has none */
	public String maid;
	public String shareUrl;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getMaid() {
		return maid;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}

/*
 * Response subclass adding a private list of SingleArticleDto items, reached only through getData
 * and setData.
 */
package com.belvenix.response;

import com.belvenix.net.dto.SingleArticleDto;
import com.belvenix.net.response.base.Response;

import java.util.ArrayList;

/**
 * 视频点播的响应实体
 */
public class VideoResponse extends Response{

	private ArrayList<SingleArticleDto> data;

	public ArrayList<SingleArticleDto> getData() {
		return data;
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * through getData.
	 */
	public void setData(ArrayList<SingleArticleDto> data) {
		this.data = data;
	}
}

/*
 * A Response frame wrapping one article's detail in a list of SingleArticleDto.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.SingleArticleDto;
import com.belvenix.net.response.base.Response;

public class SingleArticleResponse extends Response {
	public ArrayList<SingleArticleDto> data;

	public ArrayList<SingleArticleDto> getData() {
		return data;
	}
}

/*
 * A Response frame whose data carries the list of ArticlesDto entries.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.ArticlesDto;
import com.belvenix.net.response.base.Response;

public class ArticlesResponse extends Response {
	public ArrayList<ArticlesDto> data;

	public ArrayList<ArticlesDto> getData() {
		return data;
	}
}

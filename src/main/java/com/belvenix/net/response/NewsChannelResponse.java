/*
 * A Response frame whose data lists the NewsChannelDto channels.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.NewsChannelDto;
import com.belvenix.net.response.base.Response;

public class NewsChannelResponse extends Response {
	public ArrayList<NewsChannelDto> data;

	public ArrayList<NewsChannelDto> getData() {
		return data;
	}
}

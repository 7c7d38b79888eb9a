/*
 * A Response frame whose data carries a list of CommentDto entries.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.CommentDto;
import com.belvenix.net.response.base.Response;

public class CommentResponse extends Response {
	public ArrayList<CommentDto> data;

	public ArrayList<CommentDto> getData() {
		return data;
	}
}

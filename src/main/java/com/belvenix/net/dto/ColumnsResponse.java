/*
 * A Response frame whose data carries a list of ColumnsDto entries.
 */
package com.belvenix.net.dto;

import java.util.ArrayList;

import com.belvenix.net.response.base.Response;

public class ColumnsResponse extends Response {
	public ArrayList<ColumnsDto> data;

	public ArrayList<ColumnsDto> getData() {
		return data;
	}
}

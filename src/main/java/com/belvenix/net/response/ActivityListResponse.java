/*
 * A Response frame whose data lists ActivityDto notices, each opening out_url or its article tid.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.ActivityDto;
import com.belvenix.net.response.base.Response;

public class ActivityListResponse extends Response {
	public ArrayList<ActivityDto> data;

	public ArrayList<ActivityDto> getData() {
		return data;
	}
}

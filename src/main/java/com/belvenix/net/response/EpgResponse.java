/*
 * Unlike its siblings the list is named epg: one EpgDto per guide day.
 */
package com.belvenix.net.response;

import java.util.ArrayList;

import com.belvenix.net.dto.EpgDto;
import com.belvenix.net.response.base.Response;

public class EpgResponse extends Response {
	public ArrayList<EpgDto> epg;

	public ArrayList<EpgDto> getEpg() {
		return epg;
	}
}

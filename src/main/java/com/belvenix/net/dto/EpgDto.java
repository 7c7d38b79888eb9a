package com.belvenix.net.dto;

import java.io.Serializable;
import java.util.ArrayList;

/** One day of a channel's programme guide. */
public class EpgDto implements Serializable {
	/** yyyy-MM-dd */
	public String date;
	public ArrayList<EpgDetailDto> detail;

	public String getDate() {
		return date;
	}

	public ArrayList<EpgDetailDto> getDetail() {
		return detail;
	}
}

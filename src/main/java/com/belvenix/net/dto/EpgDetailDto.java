package com.belvenix.net.dto;

import java.io.Serializable;

public class EpgDetailDto implements Serializable {
	/** HH:mm */
	public String time;
	public String programme;
	/** set by EpgDetailAdapter: 0 first morning row, 1 first afternoon row, -1 others */
	public transient int startPM;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getProgramme() {
		return programme;
	}
}

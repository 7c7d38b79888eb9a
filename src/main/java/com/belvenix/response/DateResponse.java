/*
 * Holds one selectable guide day; getYearMonthDay exposes the full date for lookup.
 */
package com.belvenix.response;

/**
 * EPG的一天：week为星期，justDatetime为显示的日期，datetime为完整日期（与EpgDto.getDate()同格式）
 */
public class DateResponse {
	public String week;
	public String justDatetime;
	public String datetime;

	public String getYearMonthDay() {
		return datetime;
	}
}

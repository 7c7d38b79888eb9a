/*
 * A page of ExchangeRecordData_V1 records with PagerInfo info.
 */
package com.belvenix.response;

public class ExchangeRecordResponse_V1 {
	public String status;
	public String message;
	public PagerInfo info;
	public ExchangeRecordData_V1[] data;
}

/*
 * Serializable reply holding a TvTitleData array with status and message Strings.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 电视台的Response
 */
public class TvTitleResponse implements Serializable {
	public String status;
	public String message;
	public TvTitleData[] data;

}

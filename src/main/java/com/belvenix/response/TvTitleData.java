/*
 * Serializable entry pairing tname and tid Strings, held in TvTitleResponse.data.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 电视台获取的道台名称
 */
public class TvTitleData implements Serializable {
	public String tname;
	public String tid;
}

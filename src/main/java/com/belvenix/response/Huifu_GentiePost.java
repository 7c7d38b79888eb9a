/*
 * BaseResponse subclass adding a data array of MBDF_GentiePost entries, null if never assigned.
 */
package com.belvenix.response;

import com.belvenix.base.BaseResponse;

public class Huifu_GentiePost extends BaseResponse {
	public MBDF_GentiePost[] data;
}

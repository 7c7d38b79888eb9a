/*
 * BaseResponse subclass adding a data array of MBDF_SubComment entries, null if never assigned.
 */
package com.belvenix.response;

import com.belvenix.base.BaseResponse;

public class Huifu_SubComment extends BaseResponse {
	public MBDF_SubComment[] data;
}

/*
 * BaseResponse subclass adding a data array of MsgRemindData entries, null when unassigned.
 */
package com.belvenix.response;

import com.belvenix.base.BaseResponse;

public class MsgRemindResponse extends BaseResponse{
	public MsgRemindData[] data;
}

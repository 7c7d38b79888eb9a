/*
 * BaseResponse subclass adding a MicrNotifData array and a PagerInfo paging block.
 */
package com.belvenix.response;

import com.belvenix.base.BaseResponse;

public class MicrNotifResponse extends BaseResponse{
public MicrNotifData[] data;
public PagerInfo info;
}

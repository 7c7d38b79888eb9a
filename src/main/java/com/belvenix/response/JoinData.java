/*
 * Serializable signup entry; Status is a String code, so compare it as text or parse it before
 * numeric checks.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinData implements Serializable{
	
	public String Id;//	报名ID
	public String Subject;//	主题
	public String StartTime;	//创建时间
	public String readnum;//已报名人数
	public String ImgUrl;//图片地址
	public String Status;//活动状态，0、正在申请1报名成功，2、报名失败3、活动未开始，4活动已结束
	public String Addr;
}

/*
 * Serializable signup detail; count, credit and astatus are Strings, and position nests a
 * JoinDetailDataPos.
 */
package com.belvenix.response;

import java.io.Serializable;

public class JoinDetailData implements Serializable {
	public String uid;
	public String address;
	public String starttime;
	public String endtime;
	public String readnum;
	public String imgUrl;
	public String subject;
	public String count;// 报名人数
	public String peoplenum;
	public String credit;
	public JoinDetailDataPos position;
	/**
	 * Uses the same codes as JoinData.Status, kept as a String.
	 */
	public String astatus;// 0、正在申请1报名成功，2、报名失败3、活动未开始，4活动已结束
	public String addtime;//报名开始时间
	public String message_url;//活动描述的url网址
	public String message;// 详细
}

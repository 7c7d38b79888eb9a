package com.belvenix.response;

import java.io.Serializable;

/**
 * 用户数据
 */
public class UserInfoData implements Serializable {
	/**
	 * uid
	 */
	public int uid;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 昵称
	 */
	public String nickname;
	/**
	 * 头像
	 */
	public String avator;
	/**
	 * 积分
	 */
	public String credits;
	/**
	 * 消息数
	 */
	public String msgnum;

	/**
	 * issign is a string, so compare it with "0" or "1", not with ints.
	 */
	public String issign; // 签到状态 0;未签到 1;已签到

}

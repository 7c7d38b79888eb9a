package com.belvenix.shakeshake;

/**
 * Registration types passed as the "type" extra after the one of a plain registration (2, as in
 * EnterCheckCodeActivity).
 */
public class Constant {
	public static final int REG_WEIBO_USER = 3;
	public static final int REG_WECHAT_USER = 4;
}

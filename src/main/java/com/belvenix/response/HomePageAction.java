/*
 * Serializable holder of a single String field, actionImg, with no other state.
 */
package com.belvenix.response;

import java.io.Serializable;

public class HomePageAction implements Serializable {
	/**
	 * 动态图片src
	 */
	public String actionImg;
}

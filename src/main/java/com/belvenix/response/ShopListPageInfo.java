/*
 * Integer paging fields: current page, perpage size and num.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ShopListPageInfo implements Serializable {
	public int page;
	public int perpage;
	public int num;
}

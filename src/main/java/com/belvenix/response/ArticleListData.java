/*
 * Serializable article list entry; all fields are Strings, including praise_num and comment_num,
 * which need parsing before arithmetic.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ArticleListData implements Serializable {

	public String Eid;
	public String imgUrl;
	public String tieba;
	public String title;
	public String time;
	public String fid;
	public String praise_num;
	public String comment_num;

}

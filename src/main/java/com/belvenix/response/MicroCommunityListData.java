/*
 * Serializable community list entry; all nine fields are Strings, including dateline and
 * newcomment, so parse them before numeric use.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 微社区Activity列表数据的JavaBean
 */
public class MicroCommunityListData implements Serializable {

	public String tid;
	public String title;
	public String newcomment;
	public String dateline;
	public String messagecutstr;
	public String fid;
	public String nickname;
	public String username;
	public String authorid;

}

/*
 * Serializable program entry; top3_video_list holds MyShowListData items, and this class does not
 * fix its length.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 我的节目Fragment获取的节目信息数据
 */
public class MyShowsData implements Serializable {

	public String fid;
	public String name;
	public String icon;
	public String todayposts;
	public MyShowListData[] top3_video_list;
}

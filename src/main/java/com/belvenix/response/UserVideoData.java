/*
 * Serializable video post entry; all eleven fields are Strings, including commentnum and likenum,
 * which need parsing before arithmetic.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * Fragment_UserVideo获取的信息
 */
public class UserVideoData implements Serializable {

	public String title;
	public String Eid; // 帖子的Id
	public String videoImgUrl;
	public String time;
	public String imgUrl;
	public String commentnum;
	public String likenum;
	public String nickname;
	public String fid;
	public String videoUrl;
	public String content;

}

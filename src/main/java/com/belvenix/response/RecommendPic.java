/*
 * Serializable picture entry of four Strings, held in RollResponse.banner.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 推荐图片的实体
 */
public class RecommendPic implements Serializable {

    public String Eid;

    public String fid;

    public String image;

    public String title;

}

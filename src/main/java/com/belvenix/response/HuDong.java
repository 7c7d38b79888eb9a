/*
 * Serializable activity entry of three Strings, held in the huodong array of FirstPageResponse.
 */
package com.belvenix.response;

import java.io.Serializable;

/**
 * 活动列表数据JavaBean
 */
public class HuDong implements Serializable {
    public String imgUrl;
    public String huodongId;
    public String txtTitle;
}

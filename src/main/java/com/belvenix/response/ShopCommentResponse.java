/*
 * Serializable reply holding ShopCommentData items and ShopCommentInfo paging with status and
 * message.
 */
package com.belvenix.response;

import java.io.Serializable;

public class ShopCommentResponse implements Serializable{
    public String status;
    public String message;
    public ShopCommentInfo info;
    public ShopCommentData[] data;
}

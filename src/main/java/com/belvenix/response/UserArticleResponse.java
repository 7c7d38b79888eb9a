/*
 * Serializable reply holding ArticleListData items and UserArticleResponseInfo paging with status
 * and message.
 */
package com.belvenix.response;

import java.io.Serializable;

public class UserArticleResponse implements Serializable{
    public String status;
    public String message;
    public ArticleListData[] data;
    public UserArticleResponseInfo info;
}

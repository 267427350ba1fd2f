/*
 * Read-only preview built by AndyUtils.getMetaData from a fetched page, with all five values fixed
 * at construction.
 */
package com.talvilia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Preview data read from a linked page. It is sent to the server as Gson JSON ("urlAttributes"),
 * so it serialises under the keys the feed returns: title, postUrl, imageUrl, content, domain.
 */
public class UrlMetaData {
    String title;
    String postUrl;
    /**
     * Without this annotation Gson would write the key imgUrl, which would not match imageUrl; the
     * Java name can change freely, but the annotation value cannot.
     */
    @SerializedName("imageUrl")
    String imgUrl;
    String content;
    String domain;

    public UrlMetaData(String title, String postUrl, String imgUrl, String content, String domain) {
        this.title = title;
        this.postUrl = postUrl;
        this.imgUrl = imgUrl;
        this.content = content;
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDomain() {
        return domain;
    }
}

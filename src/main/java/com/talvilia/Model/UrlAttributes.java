/*
 * Read-only link preview of five strings fixed by the constructor; its field names match the keys
 * UrlMetaData writes, including imageUrl, so the same JSON shape fits both classes.
 */
package com.talvilia.Model;

/**
 * Link preview of a forum post, as the feed returns it under "urlAttributes".
 */
public class UrlAttributes {
    String title;
    String postUrl;
    String imageUrl;
    String content;
    String domain;

    public UrlAttributes(String title, String postUrl, String imageUrl, String content, String domain) {
        this.title = title;
        this.postUrl = postUrl;
        this.imageUrl = imageUrl;
        this.content = content;
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDomain() {
        return domain;
    }
}

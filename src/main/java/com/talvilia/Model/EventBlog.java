/*
 * Read-only holder for one blog entry, with name, image, short description and link all set once
 * in the constructor and never changed.
 */
package com.talvilia.Model;

public class EventBlog {
    String name;
    String image;
    String description;
    String blog_url;

    public EventBlog(String name, String image, String description, String blog_url) {
        this.name = name;
        this.image = image;
        this.description = description;
        this.blog_url = blog_url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getBlog_url() {
        return blog_url;
    }
}

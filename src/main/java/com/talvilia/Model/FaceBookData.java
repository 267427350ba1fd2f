/*
 * Read-only triple of image, display name and link, fixed in the constructor; nothing here tells
 * the literal markers apart from URLs, so that is left to whoever reads getImage.
 */
package com.talvilia.Model;

/**
 * A social link of the Twitter feed screen; image is an image URL or the literal "fb"/"youtube".
 */
public class FaceBookData {
    String image;
    String name;
    String url;

    public FaceBookData(String image, String name, String url) {
        this.image = image;
        this.name = name;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

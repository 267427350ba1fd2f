/*
 * Read-only speaker record of name, photo and about text, all fixed by the constructor and exposed
 * through plain getters.
 */
package com.talvilia.Model;

public class SpeakerDetails {
    String name;
    String photo;
    String about;

    public SpeakerDetails(String name, String photo, String about) {
        this.name = name;
        this.photo = photo;
        this.about = about;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAbout() {
        return about;
    }
}

/*
 * Holds one intro screen's content: an int image value, its text and an int background colour, all
 * set in the constructor and changeable through setters.
 */
package com.talvilia.Model;

public class AppIntroModel {

    int appIntroImages;
    String appIntroText;
    int bgColor;

    /**
     * Arguments are stored as given, without checks.
     */
    public AppIntroModel(int appIntroImages, String appIntroText, int bgColor) {
        this.appIntroImages = appIntroImages;
        this.appIntroText = appIntroText;
        this.bgColor = bgColor;
    }

    public String getAppIntroText() {
        return appIntroText;
    }

    public void setAppIntroText(String appIntroText) {
        this.appIntroText = appIntroText;
    }

    public int getAppIntroImages() {
        return appIntroImages;
    }

    public void setAppIntroImages(int appIntroImages) {
        this.appIntroImages = appIntroImages;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}

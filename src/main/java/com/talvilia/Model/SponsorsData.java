/*
 * Holds one sponsor's name, logo, description, web value, banner and height as Strings set once
 * through the constructor or changed through setters. There is no validation or parsing, so
 * sponsorHeight stays text and any caller needing a number must parse it itself.
 */
package com.talvilia.Model;

public class SponsorsData {
    String sponsorName;
    String sponsorlogo;
    String sponsorDescription;
    String sponsorWeb;
    String sponsorBanner;
    String sponsorHeight;

    /**
     * The banner comes fifth, after the web value, and height comes last; swapping two String
     * arguments compiles but silently misplaces values.
     */
    public SponsorsData(String sponsorName, String sponsorlogo, String sponsorDescription, String sponsorWeb, String sponsorBanner, String sponsorHeight) {
        this.sponsorName = sponsorName;
        this.sponsorlogo = sponsorlogo;
        this.sponsorDescription = sponsorDescription;
        this.sponsorWeb = sponsorWeb;
        this.sponsorBanner = sponsorBanner;
        this.sponsorHeight = sponsorHeight;
    }

    public String getSponsorBanner() {
        return sponsorBanner;
    }

    public void setSponsorBanner(String sponsorBanner) {
        this.sponsorBanner = sponsorBanner;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorlogo() {
        return sponsorlogo;
    }

    public void setSponsorlogo(String sponsorlogo) {
        this.sponsorlogo = sponsorlogo;
    }

    public String getSponsorDescription() {
        return sponsorDescription;
    }

    public void setSponsorDescription(String sponsorDescription) {
        this.sponsorDescription = sponsorDescription;
    }

    public String getSponsorWeb() {
        return sponsorWeb;
    }

    public void setSponsorWeb(String sponsorWeb) {
        this.sponsorWeb = sponsorWeb;
    }

    /**
     * Returns the height text unchanged; it may be null or not numeric.
     */
    public String getSponsorHeight() {
        return sponsorHeight;
    }

    public void setSponsorHeight(String sponsorHeight) {
        this.sponsorHeight = sponsorHeight;
    }
}

/*
 * Read-only sponsor entry that can be passed as a Parcel. The three strings are written and read
 * back in the order image, description, nav_url, so both sides must change together or the values
 * swap places.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sponsor logo of the splash pager: image URL, sponsor level text and the link it opens.
 */
public class SplashImageDetails implements Parcelable {
    String image;
    String description;
    String nav_url;

    public SplashImageDetails(String image, String description, String nav_url) {
        this.image = image;
        this.description = description;
        this.nav_url = nav_url;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getNav_url() {
        return nav_url;
    }

    /**
     * Reached through CREATOR when a Parcel is unpacked.
     */
    protected SplashImageDetails(Parcel in) {
        image = in.readString();
        description = in.readString();
        nav_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(nav_url);
    }

    /**
     * No file descriptors, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this public static field by name to rebuild entries and arrays of them.
     */
    public static final Parcelable.Creator<SplashImageDetails> CREATOR = new Parcelable.Creator<SplashImageDetails>() {
        @Override
        public SplashImageDetails createFromParcel(Parcel in) {
            return new SplashImageDetails(in);
        }

        @Override
        public SplashImageDetails[] newArray(int size) {
            return new SplashImageDetails[size];
        }
    };
}

/*
 * Carries one user between Gson JSON, Parcels and chat code. The capitalised field names are the
 * JSON keys, so Gson fills them only while the names match exactly. The five-argument constructor
 * sets the server fields and leaves network, app version and OS null; the chat helpers then fill
 * those three, which is why they have setters. The Parcel holds all eight fields in declaration
 * order and reads them back in that same order.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the users server returns it (UserId, FirstName, LastName, ProfilePhoto, Email); kept
 * as Gson JSON in the "user_details" preference. For a chat partner it also carries the partner's
 * network (senderSSID, "-1" for none), app version and OS.
 */
public class UserDetails implements Parcelable {
    String UserId;
    String FirstName;
    String LastName;
    String ProfilePhoto;
    String Email;
    String senderSSID;
    String appVersion;
    String osType;

    public UserDetails(String userId, String firstName, String lastName, String profilePhoto, String email) {
        UserId = userId;
        FirstName = firstName;
        LastName = lastName;
        ProfilePhoto = profilePhoto;
        Email = email;
    }

    public String getUserId() {
        return UserId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    /**
     * Returns the Email field, even though the getter's name differs from the key.
     */
    public String getEmailId() {
        return Email;
    }

    public String getSenderSSID() {
        return senderSSID;
    }

    public void setSenderSSID(String senderSSID) {
        this.senderSSID = senderSSID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Nulls written for the three chat fields come back as null, since Parcel keeps null strings.
     */
    protected UserDetails(Parcel in) {
        UserId = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        ProfilePhoto = in.readString();
        Email = in.readString();
        senderSSID = in.readString();
        appVersion = in.readString();
        osType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserId);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(ProfilePhoto);
        dest.writeString(Email);
        dest.writeString(senderSSID);
        dest.writeString(appVersion);
        dest.writeString(osType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static CREATOR to rebuild a UserDetails from a Parcel.
     */
    public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };
}

/*
 * Parcelable holder of one exhibitor contact: id, name, designation, fax, phone, email, address
 * and pincode, all strings. The constructor, writeToParcel and the parcel constructor all use that
 * same field order. Since every field is a string, swapping two reads would not fail; it would put
 * values in the wrong fields.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExhibitorContactDetailsModel implements Parcelable {

    /**
     * Every field is package-private, so code in com.talvilia.Model can change it without the
     * setters.
     */
    String exhibitorId;
    String exhibitorName;
    String exhibitorDesignation;
    String exhibitorFax;
    String exhibitorPhone;
    String exhibitorEmail;
    String exhibitorAddress;
    String exhibitorPincode;

    /**
     * Arguments are stored as given, without null or format checks, and each field can be replaced
     * later through its setter.
     */
    public ExhibitorContactDetailsModel(String exhibitorId, String exhibitorName, String exhibitorDesignation, String exhibitorFax, String exhibitorPhone, String exhibitorEmail, String exhibitorAddress, String exhibitorPincode) {
        this.exhibitorId = exhibitorId;
        this.exhibitorName = exhibitorName;
        this.exhibitorDesignation = exhibitorDesignation;
        this.exhibitorFax = exhibitorFax;
        this.exhibitorPhone = exhibitorPhone;
        this.exhibitorEmail = exhibitorEmail;
        this.exhibitorAddress = exhibitorAddress;
        this.exhibitorPincode = exhibitorPincode;
    }



    public String getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getExhibitorName() {
        return exhibitorName;
    }

    public void setExhibitorName(String exhibitorName) {
        this.exhibitorName = exhibitorName;
    }

    public String getExhibitorDesignation() {
        return exhibitorDesignation;
    }

    public void setExhibitorDesignation(String exhibitorDesignation) {
        this.exhibitorDesignation = exhibitorDesignation;
    }

    public String getExhibitorFax() {
        return exhibitorFax;
    }

    public void setExhibitorFax(String exhibitorFax) {
        this.exhibitorFax = exhibitorFax;
    }

    public String getExhibitorPhone() {
        return exhibitorPhone;
    }

    public void setExhibitorPhone(String exhibitorPhone) {
        this.exhibitorPhone = exhibitorPhone;
    }

    public String getExhibitorEmail() {
        return exhibitorEmail;
    }

    public void setExhibitorEmail(String exhibitorEmail) {
        this.exhibitorEmail = exhibitorEmail;
    }

    public String getExhibitorAddress() {
        return exhibitorAddress;
    }

    public void setExhibitorAddress(String exhibitorAddress) {
        this.exhibitorAddress = exhibitorAddress;
    }

    public String getExhibitorPincode() {
        return exhibitorPincode;
    }

    public void setExhibitorPincode(String exhibitorPincode) {
        this.exhibitorPincode = exhibitorPincode;
    }

    /**
     * Reads eight strings in the order writeToParcel wrote them; null strings written there come
     * back as null.
     */
    protected ExhibitorContactDetailsModel(Parcel in) {
        exhibitorId = in.readString();
        exhibitorName = in.readString();
        exhibitorDesignation = in.readString();
        exhibitorFax = in.readString();
        exhibitorPhone = in.readString();
        exhibitorEmail = in.readString();
        exhibitorAddress = in.readString();
        exhibitorPincode = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written with writeString, which also accepts null, so incomplete contacts
        // still round-trip.
        dest.writeString(exhibitorId);
        dest.writeString(exhibitorName);
        dest.writeString(exhibitorDesignation);
        dest.writeString(exhibitorFax);
        dest.writeString(exhibitorPhone);
        dest.writeString(exhibitorEmail);
        dest.writeString(exhibitorAddress);
        dest.writeString(exhibitorPincode);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances and arrays from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ExhibitorContactDetailsModel> CREATOR = new Parcelable.Creator<ExhibitorContactDetailsModel>() {
        @Override
        public ExhibitorContactDetailsModel createFromParcel(Parcel in) {
            // Delegates to the protected parcel constructor, the only place that reads the parcel.
            return new ExhibitorContactDetailsModel(in);
        }

        @Override
        public ExhibitorContactDetailsModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ExhibitorContactDetailsModel[size];
        }
    };
}

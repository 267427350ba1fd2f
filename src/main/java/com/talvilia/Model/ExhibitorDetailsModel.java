/*
 * Parcelable holder of one exhibitor listing: company, hall, fair, block and category fields, then
 * contact fields, type, sub-category and website, all as strings. The constructor, writeToParcel
 * and the parcel constructor use the same sixteen-field order, so a field added or moved must be
 * changed in all three together. Because every field is a string, a mismatch between read and
 * write order raises no error; values simply land in the wrong fields after the parcel is read.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExhibitorDetailsModel implements Parcelable {
    /**
     * Listing fields; all fields are package-private strings, so code in com.talvilia.Model can
     * change them without setters.
     */
    String exhibitorId;
    String exhibitorCompanyName;
    String exhibitorHallId;
    String exhibitorFairId;
    String exhibitorBlockId;
    String exhibitorCategoryName;

    /**
     * Contact fields, in the same order as ExhibitorContactDetailsModel, with the email held as
     * exhibitorEmailId.
     */
    String exhibitorName;
    String exhibitorDesignation;
    String exhibitorFax;
    String exhibitorPhone;
    String exhibitorEmailId;
    String exhibitorAddress;
    String exhibitorPincode;
    /**
     * Type, sub-category and website come last in every ordering: constructor, parcel write and
     * parcel read.
     */
    String exhibitorType;
    String exhibitorSubCategory;
    String exhibitorWebsite;


    /**
     * Sixteen string parameters in field order; since all share one type, swapped arguments
     * compile without warning, so callers must match this order exactly.
     */
    public ExhibitorDetailsModel(String exhibitorId, String exhibitorCompanyName, String
            exhibitorHallId, String exhibitorFairId, String exhibitorBlockId, String
                                         exhibitorCategoryName, String exhibitorName, String
                                         exhibitorDesignation, String exhibitorFax, String
                                         exhibitorPhone, String exhibitorEmailId, String
                                         exhibitorAddress, String exhibitorPincode, String
                                         exhibitorType,String exhibitorSubCategory, String exhibitorWebsite) {
        // Stored as given, with no null or format checks on any argument.
        this.exhibitorId = exhibitorId;
        this.exhibitorCompanyName = exhibitorCompanyName;
        this.exhibitorHallId = exhibitorHallId;
        this.exhibitorFairId = exhibitorFairId;
        this.exhibitorBlockId = exhibitorBlockId;
        this.exhibitorCategoryName = exhibitorCategoryName;

        this.exhibitorName = exhibitorName;
        this.exhibitorDesignation = exhibitorDesignation;
        this.exhibitorFax = exhibitorFax;
        this.exhibitorPhone = exhibitorPhone;
        this.exhibitorEmailId = exhibitorEmailId;
        this.exhibitorAddress = exhibitorAddress;
        this.exhibitorPincode = exhibitorPincode;
        this.exhibitorType = exhibitorType;
        this.exhibitorSubCategory=exhibitorSubCategory;
        this.exhibitorWebsite = exhibitorWebsite;
    }

    /**
     * Getters and setters here expose the fields directly, with no copying or validation.
     */
    public String getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getExhibitorCompanyName() {
        return exhibitorCompanyName;
    }

    public void setExhibitorCompanyName(String exhibitorCompanyName) {
        this.exhibitorCompanyName = exhibitorCompanyName;
    }

    public String getExhibitorHallId() {
        return exhibitorHallId;
    }

    public void setExhibitorHallId(String exhibitorHallId) {
        this.exhibitorHallId = exhibitorHallId;
    }

    public String getExhibitorFairId() {
        return exhibitorFairId;
    }

    public void setExhibitorFairId(String exhibitorFairId) {
        this.exhibitorFairId = exhibitorFairId;
    }

    public String getExhibitorBlockId() {
        return exhibitorBlockId;
    }

    public void setExhibitorBlockId(String exhibitorBlockId) {
        this.exhibitorBlockId = exhibitorBlockId;
    }

    public String getExhibitorCategoryName() {
        return exhibitorCategoryName;
    }

    public void setExhibitorCategoryName(String exhibitorCategoryName) {
        this.exhibitorCategoryName = exhibitorCategoryName;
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

    public String getExhibitorEmailId() {
        return exhibitorEmailId;
    }

    public void setExhibitorEmailId(String exhibitorEmailId) {
        this.exhibitorEmailId = exhibitorEmailId;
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

    public String getExhibitorSubCategory() {
        return exhibitorSubCategory;
    }

    public void setExhibitorSubCategory(String exhibitorSubCategory) {
        this.exhibitorSubCategory = exhibitorSubCategory;
    }

    public String getExhibitorWebsite() {
        return exhibitorWebsite;
    }

    public void setExhibitorWebsite(String exhibitorWebsite) {
        this.exhibitorWebsite = exhibitorWebsite;
    }
    /**
     * Declared after the website accessors, but its field stays before sub-category in every
     * parcel order.
     */
    public String getExhibitorType() {
        return exhibitorType;
    }

    public void setExhibitorType(String exhibitorType) {
        this.exhibitorType = exhibitorType;
    }

    /**
     * Reads the sixteen strings in the exact order writeToParcel wrote them; null values written
     * there come back null.
     */
    protected ExhibitorDetailsModel(Parcel in) {
        exhibitorId = in.readString();
        exhibitorCompanyName = in.readString();
        exhibitorHallId = in.readString();
        exhibitorFairId = in.readString();
        exhibitorBlockId = in.readString();
        exhibitorCategoryName= in.readString();
        exhibitorName = in.readString();
        exhibitorDesignation = in.readString();
        exhibitorFax = in.readString();
        exhibitorPhone = in.readString();
        exhibitorEmailId = in.readString();
        exhibitorAddress = in.readString();
        exhibitorPincode = in.readString();
        // The last three reads must stay in this order, type, sub-category, website, to match the
        // final three writes.
        exhibitorType=in.readString();
        exhibitorSubCategory=in.readString();
        exhibitorWebsite=in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a listing with missing fields still round-trips.
        dest.writeString(exhibitorId);
        dest.writeString(exhibitorCompanyName);
        dest.writeString(exhibitorHallId);
        dest.writeString(exhibitorFairId);
        dest.writeString(exhibitorBlockId);
        dest.writeString(exhibitorCategoryName);
        dest.writeString(exhibitorName);
        dest.writeString(exhibitorDesignation);
        dest.writeString(exhibitorFax);
        dest.writeString(exhibitorPhone);
        dest.writeString(exhibitorEmailId);
        dest.writeString(exhibitorAddress);
        dest.writeString(exhibitorPincode);
        // These three writes mirror the last three reads in the parcel constructor.
        dest.writeString(exhibitorType);
        dest.writeString(exhibitorSubCategory);
        dest.writeString(exhibitorWebsite);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances and arrays from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ExhibitorDetailsModel> CREATOR = new Parcelable.Creator<ExhibitorDetailsModel>() {
        @Override
        public ExhibitorDetailsModel createFromParcel(Parcel in) {
            // Delegates to the protected parcel constructor, the only place that reads the parcel.
            return new ExhibitorDetailsModel(in);
        }

        @Override
        public ExhibitorDetailsModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ExhibitorDetailsModel[size];
        }
    };
}

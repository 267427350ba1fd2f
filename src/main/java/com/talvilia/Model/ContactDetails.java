/*
 * Holds seven contact strings and can travel between components as a Parcel. The Parcel
 * constructor reads the strings back in exactly the order writeToParcel writes them, from first
 * name through job title. Adding or moving a field therefore means changing both methods the same
 * way, or values land in the wrong fields. Null fields survive the round trip, since Parcel writes
 * and reads null strings.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved contact (table my_contacts), entered by hand or read from a scanned card.
 */
public class ContactDetails implements Parcelable {
    String firstName;
    String lastName;
    String phoneNumber;
    String email;
    String company;
    String department;
    String jobTitle;

    public ContactDetails(String firstName, String lastName, String phoneNumber, String email, String company, String department, String jobTitle) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.company = company;
        this.department = department;
        this.jobTitle = jobTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * Used through CREATOR; the Parcel carries no field names, so reading is purely positional.
     */
    protected ContactDetails(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        company = in.readString();
        department = in.readString();
        jobTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(company);
        dest.writeString(department);
        dest.writeString(jobTitle);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; the framework looks it up by
     * name to rebuild single objects and arrays.
     */
    public static final Parcelable.Creator<ContactDetails> CREATOR = new Parcelable.Creator<ContactDetails>() {
        @Override
        public ContactDetails createFromParcel(Parcel in) {
            return new ContactDetails(in);
        }

        @Override
        public ContactDetails[] newArray(int size) {
            return new ContactDetails[size];
        }
    };
}

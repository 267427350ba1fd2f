/*
 * Carries one person's profile through an Android Parcel: sixteen text values, an int type and a
 * nested ConnectionData. Every text value is kept as a String exactly as given, with no parsing or
 * checks, so scores, dates, distances and online state stay whatever the caller supplied.
 * Instances are built either directly through the long public constructor or rebuilt from a Parcel
 * via CREATOR. The parcel constructor reads fields back in the same order writeToParcel writes
 * them.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleData implements Parcelable {
    String UserId;
    String FirstName;
    String LastName;
    String AboutMe;
    String help;
    String network_id;
    String ProfilePhoto;
    String gender;
    String Job;
    String Employer;
    String College;
    String eliteScore;
    String dateofbirth;
    String online_status;
    String distance_between;
    String fbId;
    int type;
    /**
     * May be null; the parcel methods carry a null through unchanged.
     */
    ConnectionData connectionData;

    /**
     * Stores each argument as given. connectionsData sits twelfth in this argument list but is
     * written to the parcel last, so callers must follow this signature's order rather than the
     * parcel order.
     */
    public PeopleData(String userId, String firstName, String lastName, String aboutMe, String help, String network_id, String profilePhoto, String gender, String job, String employer, String college, ConnectionData connectionsData, String eliteScore, String dateofbirth, String online_status, String distance_between, String fbId,int type) {
        UserId = userId;
        FirstName = firstName;
        LastName = lastName;
        AboutMe = aboutMe;
        this.help = help;
        this.network_id = network_id;
        ProfilePhoto = profilePhoto;
        this.gender = gender;
        Job = job;
        Employer = employer;
        College = college;
        this.eliteScore = eliteScore;
        this.dateofbirth = dateofbirth;
        this.online_status = online_status;
        this.distance_between = distance_between;
        this.fbId = fbId;
        this.type = type;
        this.connectionData = connectionsData;
    }

    public ConnectionData getConnectionData() { return connectionData;}
    public void setConnectionData(ConnectionData connectionData) {this.connectionData = connectionData;}

    public int getType() {return type;}
    public void setType(int type) {this.type = type;}

    public String getFbId() {return fbId;}
    public void setFbId(String fbId) {this.fbId = fbId;}

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setAboutMe(String aboutMe) {
        AboutMe = aboutMe;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public void setProfilePhoto(String profilePhoto) {
        ProfilePhoto = profilePhoto;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setJob(String job) {
        Job = job;
    }

    public void setEmployer(String employer) {
        Employer = employer;
    }

    public void setCollege(String college) {
        College = college;
    }

    public void setEliteScore(String eliteScore) {
        this.eliteScore = eliteScore;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public void setDistance_between(String distance_between) {
        this.distance_between = distance_between;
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

    public String getAboutMe() {
        return AboutMe;
    }

    public String getHelp() {
        return help;
    }

    public String getNetwork_id() {
        return network_id;
    }

    public String getProfilePhoto() {
        return ProfilePhoto;
    }

    public String getGender() {
        return gender;
    }

    public String getJob() {
        return Job;
    }

    public String getEmployer() {
        return Employer;
    }

    public String getCollege() {
        return College;
    }

    public String getEliteScore() {
        return eliteScore;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getDistance_between() {
        return distance_between;
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen strings, then type, then connectionData. The parcel constructor must read
     * in exactly this order: adding, removing or reordering a field on only one side shifts every
     * later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString on the other side returns it as null again.
        dest.writeString(this.UserId);
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.AboutMe);
        dest.writeString(this.help);
        dest.writeString(this.network_id);
        dest.writeString(this.ProfilePhoto);
        dest.writeString(this.gender);
        dest.writeString(this.Job);
        dest.writeString(this.Employer);
        dest.writeString(this.College);
        dest.writeString(this.eliteScore);
        dest.writeString(this.dateofbirth);
        dest.writeString(this.online_status);
        dest.writeString(this.distance_between);
        dest.writeString(this.fbId);
        dest.writeInt(this.type);
        // writeValue records the value's kind ahead of its contents so readValue can rebuild it,
        // including null; a value of a kind Parcel cannot write makes this call throw at runtime.
        dest.writeValue(this.connectionData);
    }

    /**
     * Rebuilds an instance in the same field order writeToParcel used; it is reached only through
     * CREATOR.createFromParcel.
     */
    protected PeopleData(Parcel in) {
        this.UserId = in.readString();
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.AboutMe = in.readString();
        this.help = in.readString();
        this.network_id = in.readString();
        this.ProfilePhoto = in.readString();
        this.gender = in.readString();
        this.Job = in.readString();
        this.Employer = in.readString();
        this.College = in.readString();
        this.eliteScore = in.readString();
        this.dateofbirth = in.readString();
        this.online_status = in.readString();
        this.distance_between = in.readString();
        this.fbId = in.readString();
        this.type = in.readInt();
        // The ConnectionData class loader lets readValue resolve that class when it rebuilds the
        // nested object.
        this.connectionData = (ConnectionData) in.readValue(ConnectionData.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild PeopleData from a Parcel;
     * without it, unparceling fails.
     */
    public static final Creator<PeopleData> CREATOR = new Creator<PeopleData>() {
        @Override
        public PeopleData createFromParcel(Parcel source) {
            return new PeopleData(source);
        }

        @Override
        public PeopleData[] newArray(int size) {
            return new PeopleData[size];
        }
    };
}

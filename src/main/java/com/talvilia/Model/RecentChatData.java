/*
 * Carries one entry of a recent-chats list through an Android Parcel: the other user's id, name
 * and picture, an unread count, chat type, message text, an ssid, message time and status, and the
 * app version and OS type. Every value except unreadCount is a String kept as given. writeToParcel
 * and the parcel constructor handle the eleven fields in the same order, and CREATOR is the entry
 * point Android uses to rebuild an instance. Unlike PeopleData, the public constructor's argument
 * order matches the parcel order.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentChatData implements Parcelable {
    String UserId;
    String userName;
    String ProfilePic;
    /**
     * Plain int with no lower bound; the setter accepts any value, negative ones included.
     */
    int unreadCount;
    String chatType;
    String msgtxt;
    String ssid;
    String messageTime;
    String messageStatus;
    String appVersion;
    String osType;

    /**
     * Stores each argument as given, in the same order writeToParcel later writes them.
     */
    public RecentChatData(String userId, String userName, String profilePic, int unreadCount, String chatType, String msgtxt, String ssid, String messageTime, String messageStatus, String appVersion, String osType) {
        UserId = userId;
        this.userName = userName;
        ProfilePic = profilePic;
        this.unreadCount = unreadCount;
        this.chatType = chatType;
        this.msgtxt = msgtxt;
        this.ssid = ssid;
        this.messageTime = messageTime;
        this.messageStatus = messageStatus;
        this.appVersion = appVersion;
        this.osType = osType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getMsgtxt() {
        return msgtxt;
    }

    public void setMsgtxt(String msgtxt) {
        this.msgtxt = msgtxt;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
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
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings, then unreadCount as an int, then seven more strings; the parcel
     * constructor must mirror this order exactly, or every later field is read into the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserId);
        dest.writeString(this.userName);
        dest.writeString(this.ProfilePic);
        // The only int in the stream: reading it with readString, or moving it on one side only,
        // corrupts the remaining fields.
        dest.writeInt(this.unreadCount);
        dest.writeString(this.chatType);
        dest.writeString(this.msgtxt);
        dest.writeString(this.ssid);
        dest.writeString(this.messageTime);
        dest.writeString(this.messageStatus);
        dest.writeString(this.appVersion);
        dest.writeString(this.osType);
    }

    /**
     * Reads fields back in writeToParcel's order; a null string written there comes back as null
     * here.
     */
    protected RecentChatData(Parcel in) {
        this.UserId = in.readString();
        this.userName = in.readString();
        this.ProfilePic = in.readString();
        this.unreadCount = in.readInt();
        this.chatType = in.readString();
        this.msgtxt = in.readString();
        this.ssid = in.readString();
        this.messageTime = in.readString();
        this.messageStatus = in.readString();
        this.appVersion = in.readString();
        this.osType = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unparceling; newArray returns an array
     * of nulls for typed-array reads.
     */
    public static final Creator<RecentChatData> CREATOR = new Creator<RecentChatData>() {
        @Override
        public RecentChatData createFromParcel(Parcel source) {
            return new RecentChatData(source);
        }

        @Override
        public RecentChatData[] newArray(int size) {
            return new RecentChatData[size];
        }
    };
}

/*
 * Holds one agenda session and moves between screens as a Parcel. Gson maps JSON keys to these
 * field names, so renaming a field stops that key from being read from sub_menu_6.txt or
 * fav_agenda.txt and changes the key Gson produces. The Parcel constructor and writeToParcel must
 * keep the same nine-string order.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A session of sub_menu_6.txt; the field names are its JSON keys, which Gson also uses for
 * fav_agenda.txt.
 */
public class EventAgenda implements Parcelable {
    String sessionId;
    String description;
    String speaker;
    String title;
    String time;
    String venue;
    /**
     * Kept as the JSON's text, not as a boolean.
     */
    String isRating;
    /**
     * Start and end times stay as the strings the JSON gives; nothing here parses them.
     */
    String session_start_time;
    String session_end_time;

    public EventAgenda(String sessionId, String description, String speaker, String title, String time, String venue, String isRating, String session_start_time, String session_end_time) {
        this.sessionId = sessionId;
        this.description = description;
        this.speaker = speaker;
        this.title = title;
        this.time = time;
        this.venue = venue;
        this.isRating = isRating;
        this.session_start_time = session_start_time;
        this.session_end_time = session_end_time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDescription() {
        return description;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }

    public String getSession_start_time() {
        return session_start_time;
    }

    public String getSession_end_time() {
        return session_end_time;
    }

    /**
     * Reads in the same order writeToParcel writes, because a mismatch would shift every later
     * field into the wrong slot.
     */
    protected EventAgenda(Parcel in) {
        sessionId = in.readString();
        description = in.readString();
        speaker = in.readString();
        title = in.readString();
        time = in.readString();
        venue = in.readString();
        isRating = in.readString();
        session_start_time = in.readString();
        session_end_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(description);
        dest.writeString(speaker);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(venue);
        dest.writeString(isRating);
        dest.writeString(session_start_time);
        dest.writeString(session_end_time);
    }

    /**
     * 0, since the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by name to rebuild sessions from a Parcel.
     */
    public static final Parcelable.Creator<EventAgenda> CREATOR = new Parcelable.Creator<EventAgenda>() {
        @Override
        public EventAgenda createFromParcel(Parcel in) {
            return new EventAgenda(in);
        }

        @Override
        public EventAgenda[] newArray(int size) {
            return new EventAgenda[size];
        }
    };
}

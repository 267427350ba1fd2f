/*
 * Parcelable value object for one connection entry: id, icon, name, activation time, maximum time,
 * background colour and activated text as strings, plus a float progess. The parcel constructor
 * reads fields in the same order writeToParcel writes them: five strings, the float, then two
 * strings. Changing one side alone shifts every later field.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionData implements Parcelable {

    /**
     * Times are kept as strings and are never parsed or compared in this class.
     */
    String id, icon, connection_name, connection_activited_time, max_connection_time, activated_text;
    
    /**
     * A plain float with no range enforced here.
     */
    float progess;

    public String getBg_colour() {
        return bg_colour;
    }

    public void setBg_colour(String bg_colour) {
        this.bg_colour = bg_colour;
    }

    /**
     * Held as a string and not parsed into a colour here.
     */
    String bg_colour;
    public float getProgess() {
        return progess;
    }

    public void setProgess(float progess) {
        this.progess = progess;
    }


    /**
     * Parameter order matches the parcel order, with progess between max_connection_time and
     * bg_colour.
     */
    public ConnectionData(String id, String icon, String connection_name, String
            connection_activited_time, String max_connection_time, float progess,
                          String bg_colour, String activated_text) {
        this.id = id;
        this.icon = icon;
        this.connection_name = connection_name;
        this.connection_activited_time = connection_activited_time;
        this.max_connection_time = max_connection_time;
        this.progess = progess;
        this.bg_colour = bg_colour;
        this.activated_text = activated_text;
    }

    public String getActivated_text() {
        return activated_text;
    }

    public void setActivated_text(String activated_text) {
        this.activated_text = activated_text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getConnection_name() {
        return connection_name;
    }

    public void setConnection_name(String connection_name) {
        this.connection_name = connection_name;
    }

    public String getConnection_activited_time() {
        return connection_activited_time;
    }

    public void setConnection_activited_time(String connection_activited_time) {
        this.connection_activited_time = connection_activited_time;
    }

    public String getMax_connection_time() {
        return max_connection_time;
    }

    public void setMax_connection_time(String max_connection_time) {
        this.max_connection_time = max_connection_time;
    }

    protected ConnectionData(Parcel in) {
        id = in.readString();
        icon = in.readString();
        connection_name = in.readString();
        connection_activited_time = in.readString();
        max_connection_time = in.readString();
        // The float must stay at this read position, matching writeFloat in writeToParcel, or
        // bg_colour and activated_text would be read from the wrong bytes.
        progess = in.readFloat();
       bg_colour = in.readString();
        activated_text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(connection_name);
        dest.writeString(connection_activited_time);
        dest.writeString(max_connection_time);
        // Kept in step with readFloat in the parcel constructor.
        dest.writeFloat(progess);
        dest.writeString(bg_colour);
        dest.writeString(activated_text);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances and arrays from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ConnectionData> CREATOR = new Parcelable.Creator<ConnectionData>() {
        @Override
        public ConnectionData createFromParcel(Parcel in) {
            return new ConnectionData(in);
        }

        @Override
        public ConnectionData[] newArray(int size) {
            return new ConnectionData[size];
        }
    };
}

/*
 * Pairs a room name with its EventAgenda list and makes the pair Parcelable. writeToParcel and the
 * parcel constructor must keep one order: the name, a presence byte, then the list.
 */
package com.talvilia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AgendaRoomDetailModel implements Parcelable {


    String roomName;

    ArrayList<EventAgenda> eventAgenda;

    public AgendaRoomDetailModel(String roomName, ArrayList<EventAgenda> eventAgenda) {
        this.roomName = roomName;
        this.eventAgenda = eventAgenda;
    }




    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public ArrayList<EventAgenda> getEventAgenda() {
        return eventAgenda;
    }

    public void setEventAgenda(ArrayList<EventAgenda> eventAgenda) {
        this.eventAgenda = eventAgenda;
    }
    protected AgendaRoomDetailModel(Parcel in) {
        roomName = in.readString();
        // A 0x01 byte marks a written list; any other byte yields null, so a null list comes back
        // null rather than empty.
        if (in.readByte() == 0x01) {
            eventAgenda = new ArrayList<EventAgenda>();
            // The EventAgenda class loader lets readList rebuild the elements that writeList
            // stored.
            in.readList(eventAgenda, EventAgenda.class.getClassLoader());
        } else {
            eventAgenda = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomName);
        // The flag byte is written before the list so the reader knows whether a list follows.
        if (eventAgenda == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(eventAgenda);
        }
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances and arrays from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AgendaRoomDetailModel> CREATOR = new Parcelable.Creator<AgendaRoomDetailModel>() {
        @Override
        public AgendaRoomDetailModel createFromParcel(Parcel in) {
            return new AgendaRoomDetailModel(in);
        }

        @Override
        public AgendaRoomDetailModel[] newArray(int size) {
            return new AgendaRoomDetailModel[size];
        }
    };
}

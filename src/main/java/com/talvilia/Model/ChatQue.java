/*
 * Mutable record pairing a chat message id and a sender_ssid with an attempt count, set through
 * the constructor and changeable through setters.
 */
package com.talvilia.Model;

public class ChatQue {
   String message_id,sender_ssid;

    public String getSender_ssid() {
        return sender_ssid;
    }

    public void setSender_ssid(String sender_ssid) {
        this.sender_ssid = sender_ssid;
    }

    /**
     * Only stored here; nothing in this class increments or bounds it.
     */
    int attempts;

    public ChatQue(String message_id, int attempts,String sender_ssid) {
        this.message_id = message_id;
        this.attempts = attempts;
        this.sender_ssid=sender_ssid;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}

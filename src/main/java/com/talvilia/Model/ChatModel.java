/*
 * Holds one chat message row, with every value fixed except its status, which setChat_status
 * changes so a message can move from one MessageStatus to the next without being rebuilt. The
 * constructor takes all thirteen values in declaration order. Every field is package-private, so
 * other Model classes can read them directly as well as through the getters.
 */
package com.talvilia.Model;

/**
 * A chat message as stored in chat_messages. id is the message id (the send time in ms),
 * chat_time the local time in ms, chat_status a Const.MessageStatus value.
 */
public class ChatModel {
    long id;
    String sender_id;
    String receiver_id;
    String messagetext;
    long chat_time;
    String message_type;
    String chat_status;
    String sender_name;
    String sender_image;
    String ssid;
    String chat_type;
    /**
     * The sender's app version and OS as received with the message, kept as text.
     */
    String app_version;
    String os_type;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public ChatModel(long id, String sender_id, String receiver_id, String messagetext, long chat_time, String message_type, String chat_status, String sender_name, String sender_image, String ssid, String chat_type, String app_version, String os_type) {
        this.id = id;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.messagetext = messagetext;
        this.chat_time = chat_time;
        this.message_type = message_type;
        this.chat_status = chat_status;
        this.sender_name = sender_name;
        this.sender_image = sender_image;
        this.ssid = ssid;
        this.chat_type = chat_type;
        this.app_version = app_version;
        this.os_type = os_type;
    }

    public long getId() {
        return id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getMessagetext() {
        return messagetext;
    }

    public long getChat_time() {
        return chat_time;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getChat_status() {
        return chat_status;
    }

    /**
     * The only setter; every other value is fixed once the object is built.
     */
    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_image() {
        return sender_image;
    }

    public String getSsid() {
        return ssid;
    }

    public String getChat_type() {
        return chat_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getOs_type() {
        return os_type;
    }
}

/*
 * Argument-free callback fired to signal a new connection message.
 */
package com.talvilia.Interfaces;

public interface Connection_Message_Listener {

    void newConnectionMessage();

}

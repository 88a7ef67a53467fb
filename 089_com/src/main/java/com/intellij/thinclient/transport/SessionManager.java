/*
 * Opens new sessions, fetches one by long key and lists all sessions; the list is declared
 * non-null.
 */
package com.intellij.thinclient.transport;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SessionManager{

    Session openSession(short keyHigh, int keyMid, char keyLow) throws TransportException;

    Session getSession(long key) throws TransportException;

    @NotNull
    List listSessions(short keyHigh, int keyMid, char keyLow);
}

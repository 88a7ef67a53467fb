/*
 * Sends, receives and awaits envelopes for one session; receive2 may throw ReadException or
 * TimeoutException, and close2 ends the session.
 */
package com.intellij.thinclient.transport;

public interface Session{

  void send2(Envelope envelope, short keyHigh, int keyMid, char keyLow);

  Envelope receive2(long key) throws ReadException, TimeoutException;

  void close2(long key);

  void await(short keyHigh, int keyMid, char keyLow) throws InterruptedException;

  Endpoint getLocalEndpoint(long key);
}

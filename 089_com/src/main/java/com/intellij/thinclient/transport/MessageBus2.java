/*
 * Registers request handlers and publishes frames or envelopes, with readiness checks and a reset;
 * every method takes a long key.
 */
package com.intellij.thinclient.transport;

import com.intellij.thinclient.protocol.Frame2;

public interface MessageBus2 {

  void register(RequestHandler handler, long key) throws TransportException, WriteException;

  void publish(Frame2 frame, long key) throws RoutingException;

  void publish(Envelope envelope, long key) throws Exception;

  boolean isReady(long key);

  void reset(long key);

}

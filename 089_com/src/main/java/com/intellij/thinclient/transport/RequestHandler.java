/*
 * Callback that handles one frame from an endpoint, given a short, int and char key.
 */
package com.intellij.thinclient.transport;

import com.intellij.thinclient.protocol.Frame2;

public interface RequestHandler {
  void handle(short keyHigh, Frame2 frame, int keyMid, Endpoint endpoint, char keyLow) throws Exception;
}

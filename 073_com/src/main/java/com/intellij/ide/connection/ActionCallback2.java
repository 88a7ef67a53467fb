/*
 * Callback receiving a source id and a session listener.
 */
package com.intellij.ide.connection;

public interface ActionCallback2 {
  void handle(long fromId, SessionListener listener);
}

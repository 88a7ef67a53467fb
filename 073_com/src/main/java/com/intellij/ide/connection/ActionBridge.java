/*
 * Declares the operations for subscribing message consumers, listing actions by id and performing
 * an ActionEvent for a remote session, button type and x value.
 */
package com.intellij.ide.connection;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Consumer;

import com.intellij.ide.connection.links.events.Subscription;

interface ActionBridge {
  Subscription subscribe(long id, Consumer messageConsumer);

  Subscription subscribeWith(Consumer messageConsumer, int remoteSessionId, byte buttonType, int x);

  List getActions(long id);

  void perform(int remoteSessionId, ActionEvent event, byte buttonType, int x);

  void performWith(int remoteSessionId, byte buttonType, int x, ActionEvent event);
}

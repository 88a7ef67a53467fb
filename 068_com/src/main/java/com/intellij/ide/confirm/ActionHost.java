/*
 * Interface for subscribing consumers with a long argument, listing items for a seed, and
 * performing one or all actions triggered by an ActionEvent.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.aiterms.Response;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Consumer;

interface ActionHost {

  Response subscribe(long args, Consumer consumer);

  Response subscribeWith(Consumer listener, long args);

  List getItems(long seed);

  void perform(long seed, ActionEvent trigger);

  void performAll(long request, ActionEvent req);
}

package com.intellij.ide;

import java.util.EventObject;

public class MessageItemEvent extends EventObject {
  private final MessageItemsContent.Item item;

  public MessageItemEvent(MessageItemsContent source, MessageItemsContent.Item item) {
    super(source);
    this.item = item;
  }

  /**
   * The item the event is about.
   */
  public MessageItemsContent.Item getItem() {
    return item;
  }
}

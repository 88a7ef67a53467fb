package com.intellij.ide;

import java.util.EventObject;

/**
 * Tells a ContentListener about one content of a MessageViewPanel. A closing event that a listener
 * consumes (or cancels) keeps the content; a forced close can't be stopped.
 */
public class ContentEvent extends EventObject {
  private final MessageViewContent content;
  private final boolean forced;
  private boolean consumed;

  public ContentEvent(MessageViewPanel source, MessageViewContent content, boolean forced) {
    super(source);
    this.content = content;
    this.forced = forced;
  }

  public MessageViewContent getContent() {
    return content;
  }

  public boolean isForced() {
    return forced;
  }

  public void consume() {
    consumed = true;
  }

  public void cancel() {
    consume();
  }

  public boolean isConsumed() {
    return consumed;
  }
}

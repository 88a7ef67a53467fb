package com.intellij.ide;

import java.util.EventListener;

public interface ContentListener extends EventListener {
  void onContentAdded(ContentEvent event);

  void onContentRemoved(ContentEvent event);

  /**
   * Called before a content that the user closes is removed; consuming the event keeps it.
   */
  void onContentClosing(ContentEvent event);
}

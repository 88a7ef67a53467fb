package com.intellij.ide;

import java.util.EventListener;

public interface MessageItemListener extends EventListener {
  /**
   * An item was chosen: show what it points at.
   */
  void navigate(MessageItemEvent event);

  /**
   * An item was opened with Enter or a double click: move the focus to where it points.
   */
  void focusEditor(MessageItemEvent event);
}

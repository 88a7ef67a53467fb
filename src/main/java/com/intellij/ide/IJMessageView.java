package com.intellij.ide;

import com.intellij.application.ComponentSetup;

/**
 * The message view of the main window: compile messages, run consoles, usages and other tabs.
 * It registers itself as an application component.
 */
public class IJMessageView extends MessageViewPanel implements ComponentSetup {
  public Class getComponentClass() {
    return IJMessageView.class;
  }

  public Object createComponent() {
    return this;
  }
}

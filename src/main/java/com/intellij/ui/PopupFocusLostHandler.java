/*
 * Focus listener that closes the popup without accepting as soon as the list loses focus, reaching
 * the popup through the task chain that installed it.
 */
package com.intellij.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PopupFocusLostHandler extends FocusAdapter
{
  private final FocusListenerTask focusListenerTask;

  PopupFocusLostHandler(FocusListenerTask focusListenerTask)
  {
    this.focusListenerTask = focusListenerTask;
  }

  public void focusLost (FocusEvent evt)
  {
    focusListenerTask.requestFocusTask.popup.close(false, null);
  }
}

package com.intellij.ui;

import javax.swing.SwingUtilities;

class RequestFocusTask implements Runnable
{
  final ListPopup popup;

  RequestFocusTask(ListPopup popup)
  {
    this.popup = popup;
  }

  public void run()
  {
    // The list takes the focus on a later event-queue pass, which activates the window.
    SwingUtilities.invokeLater (new FocusListenerTask(this));
  }
}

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
    // Focuses the window first, then the list on a later event-queue pass.
    popup.window.requestFocus ();
    SwingUtilities.invokeLater (new FocusListenerTask(this));
  }
}

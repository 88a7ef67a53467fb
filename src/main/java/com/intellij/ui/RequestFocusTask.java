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
    // The list takes the focus on a later event-queue pass, which activates the window. A focus
    // request on the window itself would take the focus from the list again.
    SwingUtilities.invokeLater (new FocusListenerTask(this));
  }
}

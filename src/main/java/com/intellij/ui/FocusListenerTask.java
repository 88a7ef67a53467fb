/*
 * Queued by RequestFocusTask, it gives the popup's list the keyboard focus, dispatches a
 * focus-gained event to it, and only afterwards installs the handler that closes the popup on
 * focus loss.
 */
package com.intellij.ui;

import java.awt.event.FocusEvent;

class FocusListenerTask implements Runnable
{
  final RequestFocusTask requestFocusTask;

  FocusListenerTask(RequestFocusTask requestFocusTask)
  {
    this.requestFocusTask = requestFocusTask;
  }

  public void run ()
  {
    requestFocusTask.popup.list.requestFocus ();
    FocusEvent fe = new FocusEvent (
      requestFocusTask.popup.list, FocusEvent.FOCUS_GAINED);
    requestFocusTask.popup.list.dispatchEvent (fe);
    // Stored on the popup so close can detach it.
    requestFocusTask.popup.focusListener = new PopupFocusLostHandler(this);
    requestFocusTask.popup.list.addFocusListener (requestFocusTask.popup.focusListener);
  }
}

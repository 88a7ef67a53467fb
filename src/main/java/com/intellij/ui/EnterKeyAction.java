/*
 * Swing action that closes its list popup and accepts the choice, passing the triggering event on
 * to the popup's action listener.
 */
package com.intellij.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterKeyAction extends AbstractAction
{
  private final ListPopup popup;

  EnterKeyAction (ListPopup popup)
  {
    this.popup = popup;
  }

  public void actionPerformed (ActionEvent evt)
  {
    popup.close(true, evt);
  }
}

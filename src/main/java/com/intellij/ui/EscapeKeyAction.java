/*
 * Swing action that closes its list popup without accepting, so the popup's action listener is not
 * called.
 */
package com.intellij.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeKeyAction extends AbstractAction
{
  private final ListPopup popup;

  EscapeKeyAction(ListPopup popup)
  {
    this.popup = popup;
  }

  public void actionPerformed (ActionEvent evt)
  {
    popup.close(false, null);
  }
}

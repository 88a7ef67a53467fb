/*
 * Mouse listener that closes the popup and accepts the selection on a double click only; the
 * action listener then receives a null event.
 */
package com.intellij.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListMouseHandler extends MouseAdapter
{
  private final ListPopup popup;

  ListMouseHandler(ListPopup popup)
  {
    this.popup = popup;
  }

  public void mouseClicked (MouseEvent evt)
  {
    if (evt.getClickCount () != 2) return;
    popup.close(true, null);
  }
}

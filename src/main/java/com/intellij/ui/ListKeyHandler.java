/*
 * Key listener that makes arrow navigation in the popup's list wrap around: Up on the first row
 * selects the last, Down on the last row selects the first.
 */
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListKeyHandler extends KeyAdapter
{
  private final ListPopup popup;

  ListKeyHandler(ListPopup popup)
  {
    this.popup = popup;
  }

  public void keyPressed (KeyEvent evt)
  {
    if ((evt.getKeyCode () == KeyEvent.VK_UP) &&
      (popup.list.getSelectedIndex () == 0))
    {
      popup.list.setSelectedIndex (popup.list.getModel ().getSize () - 1);
      // Consuming the event keeps the list's own key bindings from moving the selection a second
      // time.
      evt.consume ();
    }
    else if ((evt.getKeyCode () == KeyEvent.VK_DOWN) &&
      (popup.list.getSelectedIndex () == popup.list.getModel ().getSize () - 1))
    {
      popup.list.setSelectedIndex (0);
      evt.consume ();
    }
    else
      super.keyPressed (evt);
  }
}

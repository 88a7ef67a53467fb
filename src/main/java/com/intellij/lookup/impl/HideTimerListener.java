/*
 * Runs when the half-second focus-loss timer fires and closes the popup with a cancel event,
 * unless a mouse press inside the popup has set clickedInside.
 */
package com.intellij.lookup.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideTimerListener implements ActionListener
  {
    private final FocusHideListener focusListener;

    HideTimerListener(FocusHideListener focusListener)
    {
      this.focusListener = focusListener;
    }

    public void actionPerformed(ActionEvent event)
    {
      if (!focusListener.popup.clickedInside)
      {
        focusListener.popup.hide(true);
      }
    }
  }

package com.intellij.lookup.impl;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Timer;

/**
 * Hides the popup shortly after the editor scroll pane loses focus, unless the popup was pressed
 * meanwhile.
 */
class FocusHideListener extends FocusAdapter
  {
    final LookupPopup popup;

    FocusHideListener(LookupPopup popup)
    {
      this.popup = popup;
    }

    public void focusLost(FocusEvent event)
    {
      // Hides the popup after half a second unless it was clicked.
      Timer timer = new Timer(500, new HideTimerListener(this));
      // A one-shot timer. Each focus loss starts its own timer.
      timer.setRepeats(false);
      timer.start();
    }
  }

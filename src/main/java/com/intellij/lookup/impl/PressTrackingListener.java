/*
 * Records any mouse press on the popup's components in clickedInside, which HideTimerListener
 * reads to keep the popup open.
 */
package com.intellij.lookup.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressTrackingListener extends MouseAdapter
  {
    private final LookupPopup popup;

    PressTrackingListener(LookupPopup popup)
    {
      this.popup = popup;
    }

    public void mousePressed(MouseEvent e)
    {
      popup.clickedInside = true;
    }
  }

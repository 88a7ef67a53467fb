/*
 * Handles the window close of a ButtonDialog by clearing its OK flag and disposing the dialog.
 */
package com.intellij.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
  private final ButtonDialog dialog;

  DialogWindowListener(ButtonDialog dialog) {
    this.dialog = dialog;
  }


  public void windowClosing(WindowEvent e){
    dialog.okPressed = false;
    dialog.dispose();
  }
}

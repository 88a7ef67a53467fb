/*
 * Swing action that forwards any event to its dialog's cancel; ProgressDialog binds it to the
 * Escape key.
 */
package com.intellij.progress.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
  private final ProgressDialog dialog;

  CancelAction(ProgressDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.cancel();
  }
}

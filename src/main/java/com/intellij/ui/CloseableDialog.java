/*
 * Modal dialog whose closeAction can be bound to buttons or keys; firing it calls the overridable
 * close(), which disposes the dialog.
 */
package com.intellij.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class CloseableDialog extends JDialog {

  protected AbstractAction closeAction = new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      close();
    }
  };

  public CloseableDialog(Frame parent) {
    super (parent, true);
  }

  protected void close() {
    dispose();
  }
}

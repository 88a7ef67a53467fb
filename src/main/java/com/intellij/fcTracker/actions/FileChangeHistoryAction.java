package com.intellij.fcTracker.actions;

import com.intellij.fcTracker.FileChangeHistoryDialog;
import com.intellij.jd.actions.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the file change history dialog.
 */

public class FileChangeHistoryAction extends ActionBase {
  /**
   * Opens a new 500x400 dialog centred on the root frame each time the action runs, built from the
   * history at that moment.
   */
  public void actionPerformed(ActionEvent event) {
    FileChangeHistoryDialog dialog = new FileChangeHistoryDialog();
    dialog.setSize(500, 400);
    dialog.setLocationRelativeTo(JOptionPane.getRootFrame());
    dialog.setVisible(true);
  }
}

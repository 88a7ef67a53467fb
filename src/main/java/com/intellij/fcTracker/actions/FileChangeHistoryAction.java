/*
 * Menu action that opens the change history dialog, and disables itself when no project is open or
 * the open project has no FileChangeHistory component.
 */
package com.intellij.fcTracker.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.fcTracker.FileChangeHistory;
import com.intellij.fcTracker.FileChangeHistoryDialog;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the file change history dialog.
 */

public class FileChangeHistoryAction extends ActionBase {
  public void actionPerformed(ActionEvent event) {
    FileChangeHistoryDialog dialog = new FileChangeHistoryDialog();
    // Opens a 500 by 400 dialog centered over the root frame; the dialog reads the history while
    // it is being constructed.
    dialog.setSize(500, 400);
    dialog.setLocationRelativeTo(JOptionPane.getRootFrame());
    dialog.setVisible(true);
  }

  /**
   * Enabled only while the open project keeps a file change history.
   */
  public void update(Object context) {
    Project project = (Project)ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    setEnabled(project != null && project.findComponent(FileChangeHistory.class) != null);
  }
}

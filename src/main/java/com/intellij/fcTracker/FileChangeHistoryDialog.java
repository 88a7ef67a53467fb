/*
 * Builds a one-column list of the active project's recorded file changes, each row a type label
 * followed by the file's URL. The constructor parents the dialog on the option pane's root frame
 * and fills the list at once. The rows are therefore a snapshot taken when the dialog is created
 * and do not follow later changes.
 */
package com.intellij.fcTracker;

import com.intellij.application.ComponentRegistry;
import com.intellij.project.Project;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Shows information about all files that were changed in the current project
 * during the current session.
 */

public class FileChangeHistoryDialog extends JDialog {
  public FileChangeHistoryDialog() {
    super(JOptionPane.getRootFrame(), "File Change History");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    populateList();
  }

  protected void populateList() {
    DefaultListModel model = new DefaultListModel();
    JList list = new JList(model);
    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add(list, BorderLayout.CENTER);

    Project project = (Project) ComponentRegistry.getInstance().getDataStore().getData(Project.class);
    FileChangeHistory history = (FileChangeHistory) project.getComponent(FileChangeHistory.class);
    FileChangeEntry[] changes = history.getChanges();
    for (int i = 0; i < changes.length; i++) {
      FileChangeEntry change = changes[i];
      // Any code other than the three below, CREATED included, keeps the "Created" label.
      String type = "Created";
      switch (change.getType()) {
        case FileChangeEntry.DELETED:
          type = "Deleted";
          break;
        case FileChangeEntry.MODIFIED:
          type = "Modified";
          break;
        case FileChangeEntry.RENAMED:
          type = "Renamed";
          break;
      }

      model.addElement(type + " " + change.getName());
    }
  }

  public void dispose() {
    super.dispose();
  }
}

/*
 * Runs a refactoring over the usages in a tree view after a chain of guards. A set error message
 * stops it first, then a declined read-only warning does. Next, all documents are committed in a
 * command. If a warning message was given and the usage view reports itself invalidated, that
 * message is shown and nothing runs. Otherwise the change listener is removed and the supplied
 * action runs under ProgressRunner, together with a task that closes the external view.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
import com.intellij.project.Project;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ProgressRunner;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RefactoringAction extends AbstractAction {
  private UsageTreeView panel;
  private String operationName;
  private String description;
  private String warningMessage;
  /**
   * Stays null until setErrorMessage is called; while it is non-null, actionPerformed shows it and
   * does nothing else.
   */
  private String errorMessage = null;
  private Runnable action;

  public RefactoringAction(Runnable action, UsageTreeView panel, String description1, String longDescription,
                           String operationName, String warningMessage) {
    this.panel = panel;
    this.description = description1;
    this.operationName = operationName;
    this.action = action;
    this.warningMessage = warningMessage;

    // Reads the field assigned above, so description must be set before this line.
    putValue(AbstractAction.SHORT_DESCRIPTION, "Do " + description);
    putValue(AbstractAction.LONG_DESCRIPTION, longDescription);
    putValue("mnemonic", new Character('D'));
  }

  /**
   * Handed to ProgressRunner along with the main task, it closes the external view hosting the
   * panel; when it runs relative to the action is up to ProgressRunner.
   */
  private static Runnable createPanelTask(final UsageTreeView usagesPanel) {
    return new Runnable() {
      public void run() {
        ExternalUIBridge.closeExternal(usagesPanel);
      }
    };
  }

  public void setErrorMessage(String message) {
    errorMessage = message;
  }

  public void actionPerformed(ActionEvent event) {
    if (errorMessage != null) {
      JOptionPane.showConfirmDialog(null, errorMessage, "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (panel.getUsageView().hasReadOnlyUsages()) {
      if (JOptionPane.showConfirmDialog(null, "Some files, containing found references are READ-ONLY.\n" +
          "References in these files will not be modified.\n" +
          "Do you want to continue anyway?", "Warning",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
        return;
      }
    }

    final Project project = panel.getUsageView().getProject();

    Runnable commitRunnable = new Runnable() {
      public void run() {
        CodeEditorManager codeEditorManager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);
        codeEditorManager.commitAllDocuments();
      }
    };
    // Done before isInvalidated is asked, so that check runs only after all documents are
    // committed.
    CommandProcessor.getInstance().executeCommand(commitRunnable, "", null);

    if (warningMessage != null) {
      // Consulted only when a warning message exists; with warningMessage null, an invalidated
      // view does not block the action.
      if (panel.getUsageView().isInvalidated()) {
        JOptionPane.showConfirmDialog(null, warningMessage, "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    Runnable actionToPerform = new Runnable() {
      public void run() {
        // Removed inside the task, just before the action, so changes the action makes do not
        // reach the usage view through that listener.
        panel.getUsageView().removeChangeListener();
        action.run();
      }
    };
    ProgressRunner.runWithProgress(actionToPerform, createPanelTask(panel), operationName, description, false,
      panel.getUsageView().getProject());
  }
}

/*
 * Opens the source of the selected usage. The action is enabled only while UsageNavigator reports
 * that the panel can navigate. Running it wraps the navigation in a named command through
 * CommandProcessor. Subclasses change what happens by overriding selectUsage, which the command
 * calls with the original event.
 */
package com.intellij.usageTree.impl.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.project.Project;
import com.intellij.usageTree.impl.UsageNavigator;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class EditSourceAction extends AbstractAction
{
  private UsageTreeView panel;
  /**
   * Passed as the second argument to UsageNavigator.navigate by selectUsage; the one-argument
   * constructor sets it to true.
   */
  private boolean focusEditor;

  public EditSourceAction(UsageTreeView panel, boolean focusEditor)
  {
    this.panel = panel;
    putValue(Action.SHORT_DESCRIPTION, "Edit source");
    putValue("Accelerator", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
    this.focusEditor = focusEditor;
  }

  public EditSourceAction(UsageTreeView panel) {
    this(panel, true);
  }

  protected UsageTreeView getPanel() {
    return panel;
  }

  public boolean isEnabled() {
    return UsageNavigator.canNavigate(getPanel());
  }

  public void actionPerformed(final ActionEvent e)
  {
    ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
    final Project project = (Project)componentRegistry.getDataStore().getData(Project.class);
    Runnable command = new Runnable()
    {
      public void run()
      {
        selectUsage(e);
      }
    };

    // selectUsage runs inside this command, so an override in a subclass is wrapped in the same
    // named command.
    CommandProcessor.getInstance().executeCommand(command, "Select usage in editor", null);
  }

  /**
   * Hook for subclasses. The event is unused here, and navigation targets the panel given to the
   * constructor rather than the event source.
   */
  protected void selectUsage(ActionEvent event) {
    UsageNavigator.navigate(getPanel(), focusEditor);
  }
}
